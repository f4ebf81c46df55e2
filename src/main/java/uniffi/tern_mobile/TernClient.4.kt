package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Each method here follows one pattern: take a reference on the native handle, make one native
 * call, release the reference, then convert the result. Keep new methods in this shape so a call
 * never runs on a handle that has already been cleaned.
 */
open class TernClient : Disposable, AutoCloseable, TernClientInterface {

    private val pointer: Pointer
    /**
     * Runs the native release at most once, when callCounter first reaches zero; the handle must
     * not be used after that.
     */
    private val cleanable: UniffiCleaner.Cleanable
    // Live references to the native handle; it is cleaned once the count drops to zero.
    private val callCounter = AtomicLong(1)

    /**
     * Takes no arguments and declares no error type, so a failed status here is handled by
     * UniffiNullRustCallStatusErrorHandler, not as a TernException.
     */
    override fun callSnapshot(): CallSnapshot {
        // Retries only when compareAndSet loses a race with another thread changing the count;
        // every other path returns or throws.
        while (true) {
            val count = callCounter.get()
            // Zero means the handle has already been released, so no new reference may be taken.
            // Once at zero, the count cannot rise again, because this check runs before any
            // increment.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops the increment from wrapping Long.MAX_VALUE to a negative value, which would
            // break the zero test. The loop exits to the overflow exception below.
            if (count == Long.MAX_VALUE) {
                break
            }
            // Worked count: idle is 1, two overlapping calls make it 3, and it returns to 1 when
            // both finish. If the owning reference is dropped during a call (2 to 1), that call's
            // own decrement reaches 0 and it does the cleanup.
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The try starts only after the increment has succeeded, so the finally block
                // never releases a reference that was not taken.
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_snapshot(pointer, status)
                    // The status is checked before the result is used; on failure this throws and
                    // the raw result is never lifted.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    // The release runs on success and on exception alike. Whichever thread brings
                    // the count to zero is the one that cleans, so cleanup cannot run twice.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting happens after the reference is released; the lifted value does not
                // depend on the handle staying alive.
                return FfiConverterTypeCallSnapshot.lift(value)
            }
        }
        // Reached only through the Long.MAX_VALUE break, never because the handle was already
        // released.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    override fun callTick(): List<CallEffect> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_call_tick(pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeCallEffect.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    override fun calls(): List<CallView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_calls(pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeCallView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Has no return value, so there is nothing to lift; the status check is still the only way a
     * native failure surfaces.
     */
    override fun cancelSidecar() {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_cancel_sidecar(pointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Returns only after the finally block has released the reference taken by this
                // call.
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Catch-up digest for a Space.
     */
    @Throws(TernException::class)
    override fun catchMeUp(spaceId: kotlin.String): Digest {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // Each String argument is lowered in place for the native call. A conversion
                    // failure is thrown inside the try, so the reference is still released.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_catch_me_up(pointer, FfiConverterString.lower(spaceId), status)
                    // The native status is mapped through TernException.ErrorHandler, so a failure
                    // arrives as the TernException declared in @Throws.
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDigest.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Catch-up digest scoped to a single channel of a Space.
     */
    @Throws(TernException::class)
    override fun catchMeUpIn(spaceId: kotlin.String, channelId: kotlin.String): Digest {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // Arguments are lowered in the same order the native function receives them:
                    // spaceId, then channelId.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_catch_me_up_in(pointer, FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDigest.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Neural catch-up for a Space, scored with the local model at `modelPath`.
     */
    @Throws(TernException::class)
    override fun catchMeUpNeural(spaceId: kotlin.String, modelPath: kotlin.String): NeuralDigest {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // modelPath is passed on as a plain string; whether it points to a usable
                    // model is checked only on the native side.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_catch_me_up_neural(pointer, FfiConverterString.lower(spaceId), FfiConverterString.lower(modelPath), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeNeuralDigest.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Scoped neural catch-up for one channel of a Space.
     */
    @Throws(TernException::class)
    override fun catchMeUpNeuralIn(spaceId: kotlin.String, channelId: kotlin.String, modelPath: kotlin.String): NeuralDigest {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_catch_me_up_neural_in(pointer, FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId), FfiConverterString.lower(modelPath), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeNeuralDigest.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * The newest `limit` messages in the channel.
     */
    @Throws(TernException::class)
    override fun channelLatest(spaceId: kotlin.String, channelId: kotlin.String, limit: kotlin.UInt): MessagePageView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // limit crosses the boundary as an unsigned 32-bit value, so it is never
                    // negative; any value up to UInt.MAX_VALUE is passed unchanged.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_channel_latest(pointer, FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId), FfiConverterUInt.lower(limit), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeMessagePageView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * A channel's messages.
     */
    @Throws(TernException::class)
    override fun channelMessages(spaceId: kotlin.String, channelId: kotlin.String): List<MessageView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_channel_messages(pointer, FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeMessageView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Up to `limit` messages of the channel starting at index `start`.
     */
    @Throws(TernException::class)
    override fun channelPage(spaceId: kotlin.String, channelId: kotlin.String, start: kotlin.UInt, limit: kotlin.UInt): MessagePageView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // start and limit are both unsigned; any range check against the channel's
                    // length is left to the native side.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_channel_page(pointer, FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId), FfiConverterUInt.lower(start), FfiConverterUInt.lower(limit), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeMessagePageView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * The page of messages around `messageId`, `before` and `after` it, or null when there is none.
     */
    @Throws(TernException::class)
    override fun channelPageAround(spaceId: kotlin.String, channelId: kotlin.String, messageId: kotlin.String, before: kotlin.UInt, after: kotlin.UInt): MessagePageView? {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // before and after are unsigned counts of messages on either side of
                    // messageId, and are passed through unchanged.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_channel_page_around(pointer, FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId), FfiConverterString.lower(messageId), FfiConverterUInt.lower(before), FfiConverterUInt.lower(after), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The optional converter yields null when there is no page, as the doc comment
                // says; callers must handle null as well as a TernException.
                return FfiConverterOptionalTypeMessagePageView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * The channels in a Space.
     */
    @Throws(TernException::class)
    override fun channels(spaceId: kotlin.String): List<ChannelView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_channels(pointer, FfiConverterString.lower(spaceId), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // An empty list is a valid result and is distinct from a failure, which throws
                // instead.
                return FfiConverterSequenceTypeChannelView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    /**
     * Clear my own avatar in a Space.
     */
    @Throws(TernException::class)
    override fun clearMyAvatar(spaceId: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val pointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    // The native call returns nothing; success is known only because the status
                    // check below does not throw.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_clear_my_avatar(pointer, FfiConverterString.lower(spaceId), status)
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

}
