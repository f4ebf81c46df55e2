package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// Generated wrappers for the client's transfer, translation, typing, channel and moderation
// calls. Each wrapper guards the call counter, lowers its arguments, calls into the native
// library and lifts the result.
open class TernClient : Disposable, AutoCloseable, TernClientInterface {

    /**
     * Each wrapper calls clean() only when its own decrement brings callCounter to 0, so this runs
     * once, after the last call in flight has returned.
     */
    private val cleanable: UniffiCleaner.Cleanable

    private val pointer: Pointer
    /**
     * Starts at 1, not 0, so a call's own decrement cannot reach 0 while that base count is held.
     * A count of 0 means "destroyed" and is never raised again, because the increment only happens
     * through compareAndSet on a non-zero value.
     */
    private val callCounter = AtomicLong(1)

    /**
     * Every wrapper below follows this pattern: guard and increment the counter, call the native
     * function, check the status, decrement, and then lift the result.
     */
    @Throws(TernException::class)
    override fun transferSandboxDeskConfirm(`spaceId`: kotlin.String, `previewId`: kotlin.String): TransferResultView {
        // The loop only retries after a lost compareAndSet race. Each pass re-reads the count, so
        // a drop to 0 between get and compareAndSet is seen as "destroyed" on the next pass and is
        // not overwritten.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            // Incrementing at Long.MAX_VALUE would wrap to Long.MIN_VALUE, so the loop leaves
            // without touching the counter and throws the overflow error.
            if (count == Long.MAX_VALUE) {
                break
            }
            // This succeeds only if no other thread changed the count since the get. On failure,
            // nothing was incremented and the loop tries again.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The pointer is taken inside the try, so the count is still released if
                    // cloning throws.
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    // Each call gets a fresh status, and the native side writes its outcome into
                    // it.
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_desk_confirm(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`previewId`),
                        status
                    )
                    // The status is checked before result leaves the block. An error status throws
                    // through TernException.ErrorHandler, and the value is never lifted.
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    // This runs on success and on any throw, so every successful increment is
                    // paired with exactly one decrement. If this decrement reaches 0, this call
                    // held the last count and releases the native object here.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting happens after the finally block has run. It uses only the returned
                // value, not the object pointer, so it does not depend on the object still being
                // held.
                return FfiConverterTypeTransferResultView.lift(value)
            }
        }
        // This line is reached only through the Long.MAX_VALUE break. The count 0 case throws
        // inside the loop instead.
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    @Throws(TernException::class)
    override fun transferSandboxDeskReleaseHold(`spaceId`: kotlin.String, `payeeId`: kotlin.String, `last4`: kotlin.String): PayeeView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // The three Strings are passed by position in the order spaceId, payeeId,
                    // last4. Swapping two of them would still compile but send the wrong values.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_desk_release_hold(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`payeeId`),
                        FfiConverterString.lower(`last4`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypePayeeView.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    @Throws(TernException::class)
    override fun transferSandboxRegisterDeskKey(): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // The native function takes no argument but the object pointer and the status.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_register_desk_key(
                        clonedPointer,
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    @Throws(TernException::class)
    override fun transferSetLimits(`spaceId`: kotlin.String, `limits`: TransferLimitsView): TransferLimitsView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_set_limits(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterTypeTransferLimitsView.lower(`limits`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeTransferLimitsView.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    override fun transferTick(): List<TransferView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    // This method declares no error type, so it uses
                    // UniffiNullRustCallStatusErrorHandler instead of TernException.ErrorHandler.
                    // InternalException only fills the type parameter.
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_tick(
                        clonedPointer,
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The returned value is lifted as a whole List<TransferView>, not element by
                // element.
                return FfiConverterSequenceTypeTransferView.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    @Throws(TernException::class)
    override fun transfers(`spaceId`: kotlin.String): List<TransferView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfers(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeTransferView.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    @Throws(TernException::class)
    override fun translateMessage(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `phoneLanguage`: kotlin.String, `modelPath`: kotlin.String): Translation {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // Five Strings are passed by position in declared order: spaceId, channelId,
                    // messageId, phoneLanguage, modelPath. Their order must match the native
                    // function, because a swap would not be caught by the compiler.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_translate_message(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`phoneLanguage`),
                        FfiConverterString.lower(`modelPath`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeTranslation.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    @Throws(TernException::class)
    override fun transparencyExport(`spaceId`: kotlin.String): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transparency_export(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    override fun typingUsers(`spaceId`: kotlin.String): List<kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_typing_users(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The list is lifted with the String sequence converter, matching the
                // List<kotlin.String> return type.
                return FfiConverterSequenceString.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    @Throws(TernException::class)
    override fun unblockMember(`spaceId`: kotlin.String, `member`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // There is no value to keep, so the try block is a statement and not an
                // expression. The status check is still the last step before the decrement.
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_unblock_member(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`member`),
                        status
                    )
                    // A failed unblock throws here, before the decrement in finally. The counter
                    // is released in either case.
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This returns only after the finally block has released the count. No lift is
                // needed for Unit.
                return
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    override fun unloadNeuralModel() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    // Both unload methods use the null handler and declare no TernException.
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_unload_neural_model(
                        clonedPointer,
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The method returns Unit, so nothing crosses back apart from the status checked
                // above.
                return
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    override fun unloadSpeechModel() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_unload_speech_model(
                        clonedPointer,
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    override fun unloadedChannelFiles(): List<kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The method takes no arguments besides the object pointer. The result is a String
                // list lifted after the count is released.
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_unloaded_channel_files(
                        clonedPointer,
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceString.lift(value)
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

    @Throws(TernException::class)
    override fun unpinMessage(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // The three ids go in the order spaceId, channelId, messageId, which must
                    // match the native argument order.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_unpin_message(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This return runs after the finally block, so the counter is already decremented
                // when the method exits.
                return
            }
        }
        throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
    }

}
