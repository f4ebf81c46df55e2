package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Every method takes a call reference, calls the native function, checks the status and releases
 * the reference, so the native object outlives every call in flight.
 */
open class TernClient: Disposable, AutoCloseable, TernClientInterface
{
    // Counts in-flight calls; the native object is freed once it drops to zero.
    private val callCounter: AtomicLong
    private val pointer: Pointer
    // clean() is called only from the finally blocks, by whichever decrement reaches zero.
    private val cleanable: UniffiCleaner.Cleanable

    @Throws(TernException::class) override fun `boardAdd`(`spaceId`: kotlin.String, `kind`: BoardKind, `text`: kotlin.String, `detail`: kotlin.String, `whenText`: kotlin.String, `amountMinor`: kotlin.Long, `currency`: kotlin.String, `cadence`: kotlin.String): BoardEntry {
        // Take a call reference with a compare-and-set retry loop, so the pointer can't be freed mid-call.
        while (true) {
            val count = callCounter.get()
            // Zero is final. The check runs before the increment, so a call can never raise the
            // count from zero and use a pointer that has already been freed.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // At Long.MAX_VALUE the loop stops without incrementing and throws below. This keeps
            // the counter from wrapping to a negative value.
            if (count == Long.MAX_VALUE) {
                break
            }
            // If another thread changed the count between get and compareAndSet, this fails and
            // the loop reads the count again. The reference is held only when this succeeds.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The pointer is fetched inside the try. If this throws, the finally block
                    // still gives back the reference taken just above.
                    val ptr = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    // Each call uses its own status object, so concurrent calls never share error
                    // state.
                    val status = UniffiRustCallStatus()
                    // The arguments are passed in the order of the native signature, with the
                    // status last. Adding or reordering a parameter means changing both sides
                    // together.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_board_add(ptr,FfiConverterString.lower(`spaceId`),FfiConverterTypeBoardKind.lower(`kind`),FfiConverterString.lower(`text`),FfiConverterString.lower(`detail`),FfiConverterString.lower(`whenText`),FfiConverterLong.lower(`amountMinor`),FfiConverterString.lower(`currency`),FfiConverterString.lower(`cadence`),
                        status)
                    // The status is checked before leaving the try. An error thrown here still
                    // releases the reference in finally before it reaches the caller.
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    // The call that brings the count to zero runs the cleanup, even if destroy was
                    // requested during the call. Freeing therefore never overlaps a running native
                    // call.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The result is converted after the reference is released. The lift uses only the
                // returned value, not the pointer.
                return FfiConverterTypeBoardEntry.lift(value)
            }
        }
        // This line is reached only through the break at Long.MAX_VALUE. Every other path returns
        // or throws inside the loop.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    // It returns an AgentDecisionView that is lifted after the reference is released.
    @Throws(TernException::class) override fun `boardConfirm`(`spaceId`: kotlin.String, `suggestionId`: kotlin.String): AgentDecisionView {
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_board_confirm(
                        ptr,FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`suggestionId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeAgentDecisionView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    // The method returns Unit. Success or failure shows only through the status check.
    @Throws(TernException::class) override fun `boardDismiss`(`spaceId`: kotlin.String, `suggestionId`: kotlin.String) {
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_board_dismiss(
                        ptr,FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`suggestionId`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This return is needed. Without it, the loop would take another reference and
                // call the native function a second time.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    // It takes only spaceId and returns an AgentDecisionView.
    @Throws(TernException::class) override fun `boardPostDigest`(`spaceId`: kotlin.String): AgentDecisionView {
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_board_post_digest(
                        ptr,FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeAgentDecisionView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(TernException::class) override fun `boardRemove`(`spaceId`: kotlin.String, `entryId`: kotlin.String) {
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_board_remove(
                        ptr,FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`entryId`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    // The Boolean done is passed through FfiConverterBoolean alongside the two string IDs.
    @Throws(TernException::class) override fun `boardSetDone`(`spaceId`: kotlin.String, `entryId`: kotlin.String, `done`: kotlin.Boolean) {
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_board_set_done(
                        ptr,FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`entryId`),FfiConverterBoolean.lower(`done`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    override fun `callApply`(`input`: CallInput): List<CallEffect> {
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
                    // This method has no @Throws(TernException) and uses
                    // UniffiNullRustCallStatusErrorHandler rather than TernException.ErrorHandler.
                    // Callers are given no declared domain error.
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_apply(
                        ptr,FfiConverterTypeCallInput.lower(`input`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The value is lifted into a list of CallEffect after the reference is released.
                return FfiConverterSequenceTypeCallEffect.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun `callDiagnostics`(): List<kotlin.String> {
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
                    // This handler is the same null handler as in callApply. Diagnostics calls
                    // declare no TernException.
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_diagnostics(
                        ptr,
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The value is lifted into a list of strings after the reference is released.
                return FfiConverterSequenceString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun `callNote`(`line`: kotlin.String) {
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
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_note(
                        ptr,FfiConverterString.lower(`line`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    // The native result is lifted into a list of CallEvent.
    override fun `callPoll`(`spaceId`: kotlin.String): List<CallEvent> {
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
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_poll(
                        ptr,FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeCallEvent.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    // The result is lifted into a list of CallEffect, like callApply, but it takes only spaceId.
    override fun `callPump`(`spaceId`: kotlin.String): List<CallEffect> {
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
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_pump(
                        ptr,FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeCallEffect.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun `callRing`(`spaceId`: kotlin.String, `target`: kotlin.String) {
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
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_ring(
                        ptr,FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`target`),status)
                    uniffiCheckCallStatus(handler, status)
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
    
    // sdpMlineIndex is passed as an Int through FfiConverterInt. The string arguments go through
    // FfiConverterString in the order listed.
    @Throws(TernException::class) override fun `callSignal`(`spaceId`: kotlin.String, `callId`: kotlin.String, `to`: kotlin.String, `kind`: CallSignalKind, `payload`: kotlin.String, `sdpMid`: kotlin.String, `sdpMlineIndex`: kotlin.Int) {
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
                    // callSignal, like the board methods, checks its status with
                    // TernException.ErrorHandler, which matches its @Throws declaration.
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_signal(
                        ptr,FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`callId`),FfiConverterString.lower(`to`),FfiConverterTypeCallSignalKind.lower(`kind`),FfiConverterString.lower(`payload`),FfiConverterString.lower(`sdpMid`),FfiConverterInt.lower(`sdpMlineIndex`),status)
                    uniffiCheckCallStatus(handler, status)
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
}
