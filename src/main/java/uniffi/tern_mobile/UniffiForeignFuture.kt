/*
 * Mirrors a native handle-plus-free struct for JNA, with a by-value subclass for passing it
 * directly and a method that copies both fields from another instance.
 */
package uniffi.tern_mobile

import com.sun.jna.Structure

/**
 * JNA lays out fields in this order, so it must match the native struct.
 */
@Structure.FieldOrder("handle", "free")
open class UniffiForeignFuture(
    @JvmField internal var `handle`: Long = 0,
    @JvmField internal var `free`: UniffiForeignFutureFree? = null,
) : Structure() {
    class UniffiByValue(
        `handle`: Long = 0,
        `free`: UniffiForeignFutureFree? = null,
    ): UniffiForeignFuture(`handle`,`free`,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiForeignFuture) {
        `handle` = other.`handle`
        `free` = other.`free`
    }

}
