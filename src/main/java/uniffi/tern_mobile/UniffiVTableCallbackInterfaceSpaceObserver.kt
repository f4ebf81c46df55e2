/*
 * Mirrors the native space-observer vtable as a JNA structure whose two callback slots follow the
 * annotated field order; the by-value subclass passes the table as a value.
 */
package uniffi.tern_mobile

import com.sun.jna.Structure

// N.B. the name of the generated class contains the name of the type it's associated with.
@Structure.FieldOrder("onSpaceChanged", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceSpaceObserver(
    @JvmField internal var onSpaceChanged: UniffiCallbackInterfaceSpaceObserverMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Copies both callback slots from another table, overwriting whatever this one held.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceSpaceObserver) {
        onSpaceChanged = other.onSpaceChanged
        uniffiFree = other.uniffiFree
    }

    internal class UniffiByValue(
        onSpaceChanged: UniffiCallbackInterfaceSpaceObserverMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceSpaceObserver(onSpaceChanged, uniffiFree), Structure.ByValue
}
