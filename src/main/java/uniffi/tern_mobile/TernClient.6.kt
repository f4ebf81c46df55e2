package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// This file shows part 7 of 22 of the TernClient class. This part holds the desk-related
// calls that forward to the native library, each guarded by the call counter and the cleanable.
// Members used here and declared elsewhere in the class:
//   fun uniffiClonePointer(): Pointer
open class TernClient: Disposable, AutoCloseable, TernClientInterface
{

    // Counts in-flight calls; the native object is cleaned once it drops to zero.
    private val callCounter: AtomicLong
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Every method below follows the same guard. It raises callCounter by one before touching the
    // native object, calls into the library, checks the call status, and lowers the counter again
    // in finally. A count of zero means the object is already destroyed. If the count reaches zero
    // after a call, the object was destroyed while that call was running, and this call performs
    // the cleanup.
    override fun deskAudioDevices(): DeskAudioDevices {
        while (true) {
            val count = callCounter.get()
            // Zero is terminal: the compare-and-set below only runs on a nonzero count, so a
            // destroyed object can never be revived back to one.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // One more increment here would wrap to Long.MIN_VALUE and break the zero test.
            // Breaking out leads to the overflow exception instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // If another thread changed the counter since the read above, the swap fails and the
            // loop re-reads. The increment happens only if the count was still nonzero and below
            // the maximum.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The pointer is taken inside try, so the finally block still lowers the
                    // counter if getting it throws.
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_audio_devices(ptr, status)
                    // The status is checked before the result is returned, so a failed native call
                    // throws here and its result is never lifted.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    // This decrement is in finally, so it also runs when the call or the status
                    // check throws. Otherwise the counter could never return to zero and the
                    // object would not be cleaned.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after the counter has been lowered and possibly after clean(). The
                // conversion must therefore not rely on the native object still being alive.
                return FfiConverterTypeDeskAudioDevices.lift(value)
            }
        }
        // This line is reached only by the break taken when the counter sits at Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard as deskAudioDevices. With no return value, nothing is
    // lifted, and returning right after the finally block ends the retry loop.
    override fun deskCall(`input`: CallInput) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // The input is lowered inside try, so a failure while lowering still releases
                    // the counter taken just above.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_call(ptr, FfiConverterTypeCallInput.lower(`input`), status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard. The native value is turned into a Boolean only after the
    // counter has been released.
    override fun deskCallsAvailable(): Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_calls_available(ptr, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard and returns the lifted Boolean result of the native call.
    override fun deskCallsStart(): Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_calls_start(ptr, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard and returns the lifted Boolean result of the native call.
    override fun deskScreenAccess(): Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_screen_access(ptr, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard and returns the lifted Boolean result of the native call.
    override fun deskScreenAccessRequest(): Boolean {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_screen_access_request(ptr, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard. The DeskScreenDiag value is built from the returned data
    // after the counter is released.
    override fun deskScreenDiag(): DeskScreenDiag {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_screen_diag(ptr, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDeskScreenDiag.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard. The result is nullable because the optional converter may
    // lift the returned value to null. afterSeq is an unsigned 64-bit value and is lowered through
    // FfiConverterULong.
    override fun deskScreenFrame(`identity`: kotlin.String, `afterSeq`: kotlin.ULong): DeskFrame? {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // Both arguments are lowered inside try, so a failure while converting
                    // identity or afterSeq still lowers the counter.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_screen_frame(ptr, FfiConverterString.lower(`identity`), FfiConverterULong.lower(`afterSeq`), status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterOptionalTypeDeskFrame.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard. maxWidth is unsigned and is lowered through
    // FfiConverterUInt, and the result may lift to null.
    override fun deskScreenThumbnail(`sourceId`: kotlin.String, `maxWidth`: kotlin.UInt): DeskFrame? {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_screen_thumbnail(ptr, FfiConverterString.lower(`sourceId`), FfiConverterUInt.lower(`maxWidth`), status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterOptionalTypeDeskFrame.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard. The returned sequence is lifted into a List only after the
    // counter has been released.
    override fun deskScreens(): List<DeskShareSource> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_screens(ptr, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeDeskShareSource.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard. sourceId is lowered inside try, so a conversion failure
    // still releases the counter.
    override fun deskShareStart(`sourceId`: kotlin.String): DeskShareOutcome {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_share_start(ptr, FfiConverterString.lower(`sourceId`), status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDeskShareOutcome.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard and returns the lifted DeskShareState.
    override fun deskShareState(): DeskShareState {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_share_state(ptr, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDeskShareState.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same counter guard. With no return value, nothing is lifted, and success is
    // signalled only by the status check not throwing.
    override fun deskShareStop() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_share_stop(ptr, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This uses the same guard and argument handling as deskScreenFrame but calls the video-frame
    // function. The result may also lift to null.
    override fun deskVideoFrame(`identity`: kotlin.String, `afterSeq`: kotlin.ULong): DeskFrame? {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_video_frame(ptr, FfiConverterString.lower(`identity`), FfiConverterULong.lower(`afterSeq`), status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterOptionalTypeDeskFrame.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    
}
