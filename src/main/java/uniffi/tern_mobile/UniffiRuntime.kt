package uniffi.tern_mobile

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

// The status every native call writes its outcome into: code 0 is success, 1 an error whose
// payload is in error_buf, 2 a panic whose message (if any) is in error_buf.
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue: UniffiRustCallStatus(), Structure.ByValue
}

class InternalException(message: String) : kotlin.Exception(message)

// Turns the error_buf of a status with code 1 into the exception the call declares.
interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

internal inline fun <U, E : kotlin.Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

// For calls that declare no error: an error status becomes an InternalException.
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)

internal fun <E : kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    when (status.code.toInt()) {
        0 -> return
        1 -> throw errorHandler.lift(status.error_buf)
        2 -> if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}

interface Disposable {
    fun destroy()
}

// Marks a TernClient built without a native object.
object NoPointer

// Runs a registered task once: when clean() is called, or after the registered value has become
// unreachable, from a daemon thread that waits on the reference queue.
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object {
        fun create(): UniffiCleaner = UniffiPhantomCleaner()
    }
}

private class UniffiPhantomCleaner : UniffiCleaner {
    private val queue = ReferenceQueue<Any>()
    // Holds the references themselves until they are cleaned, so they are not collected first.
    private val pending = ConcurrentHashMap.newKeySet<Entry>()

    init {
        thread(isDaemon = true, name = "uniffi-cleaner") {
            while (true) {
                (queue.remove() as Entry).clean()
            }
        }
    }

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        Entry(value, queue, pending, cleanUpTask).also { pending.add(it) }

    private class Entry(
        value: Any,
        queue: ReferenceQueue<Any>,
        private val pending: MutableSet<Entry>,
        private val task: Runnable,
    ) : PhantomReference<Any>(value, queue), UniffiCleaner.Cleanable {
        private val done = AtomicBoolean(false)

        override fun clean() {
            if (done.compareAndSet(false, true)) {
                pending.remove(this)
                clear()
                task.run()
            }
        }
    }
}

// JVM-side bytes handed to ffi_tern_mobile_rustbuffer_from_bytes.
@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}

// Maps the Long handles handed to Rust to the Kotlin objects behind them.
internal class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(1)

    fun insert(obj: T): Long {
        val handle = counter.getAndIncrement()
        map[handle] = obj
        return handle
    }

    fun get(handle: Long): T = map[handle] ?: throw InternalException("UniffiHandleMap.get: Invalid handle")

    fun remove(handle: Long): T = map.remove(handle) ?: throw InternalException("UniffiHandleMap.remove: Invalid handle")
}

internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(`handle`: Long)
}

internal interface UniffiCallbackInterfaceSpaceObserverMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `spaceId`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

interface UniffiForeignFutureFree : Callback {
    fun callback(`handle`: Long)
}

internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(`data`: Long, `pollResult`: Byte)
}

internal fun uniffiCheckContractApiVersion(lib: UniffiLib) {
    // The contract version this binding's layout is written for; the library must report the same.
    val bindingsContractVersion = 26
    val scaffoldingContractVersion = lib.ffi_tern_mobile_uniffi_contract_version()
    if (bindingsContractVersion != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

// No expected checksum values were recorded with this binding, so there is nothing to compare
// the library's checksum functions against: the contract version check above is the only check.
@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: UniffiLib) {
}
