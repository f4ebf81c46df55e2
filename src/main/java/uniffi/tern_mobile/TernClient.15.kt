package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Handle to the native client object. Every native call takes a counted
 * reference to the object first and releases it afterwards; the release that
 * brings the count to zero runs the cleaner.
 */
open class TernClient(
    pointer: Pointer,
    cleanable: UniffiCleaner.Cleanable,
) : Disposable, AutoCloseable, TernClientInterface {

    private val pointer: Pointer
    private val cleanable: UniffiCleaner.Cleanable
    /**
     * Starts at 1 for the handle's own reference. Each call under way adds one, so the count is
     * one plus the number of native calls in progress, and 0 means the cleaner has already run.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    init {
        // The stored pointer is never handed to native calls directly. Each call passes a clone
        // taken under a counted reference.
        this.pointer = pointer
        this.cleanable = cleanable
    }

    /**
     * Throws TernException on an error status. Every method below repeats the same counted-call
     * pattern around a different native function.
     */
    @Throws(TernException::class) override fun `spaceHome`(`spaceId`: kotlin.String): SpaceHome {
        while (true) {
            val count = callCounter.get()
            // A zero count is final, so the call fails here instead of passing a pointer whose
            // object has been cleaned.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // One more reference would wrap the count to Long.MIN_VALUE. Breaking out leads to the
            // overflow exception below instead of a negative count.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The increment only lands if no other thread changed the count since it was read.
            // Otherwise the loop rereads it, so a count that has reached 0 is never raised again.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // Taken inside the try so that a failure here still gives back the counted
                    // reference in the finally block.
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_space_home`(
                        clonedPointer, FfiConverterString.lower(`spaceId`),
                        status
                    )
                    // Checked before the result leaves the try, so an error status surfaces as a
                    // TernException and the raw result is never lifted.
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    // Runs even when the native call or the status check throws, so every
                    // successful increment is matched by a decrement. If the handle's own
                    // reference was dropped while this call ran, this call holds the last
                    // reference and runs the cleaner.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after the reference is released because it reads only the returned
                // value, not the native object.
                return FfiConverterTypeSpaceHome.lift(value)
            }
        }
        // Reached only through the break above, when the count sits at Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class) override fun `spaceProfiles`(`spaceId`: kotlin.String): List<SpaceProfile> {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_space_profiles`(
                        clonedPointer, FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeSpaceProfile.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Declares no error type, so the status check uses the handler without a custom error mapping.
     */
    override fun `spaces`(): List<SpaceView> {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_spaces`(
                        clonedPointer, status
                    )
                    // No TernException mapping here, matching the absence of @Throws on this
                    // method.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeSpaceView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Same return type and lifting as spaces, with vaultedOnly lowered as a Boolean argument.
     */
    override fun `spacesImpl`(`vaultedOnly`: kotlin.Boolean): List<SpaceView> {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_spaces_impl`(
                        clonedPointer, FfiConverterBoolean.lower(`vaultedOnly`),
                        status
                    )
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeSpaceView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Takes and returns string lists, lowered and lifted with the same sequence converter. No
     * error type is declared.
     */
    override fun `stalePushTags`(`tags`: List<kotlin.String>): List<kotlin.String> {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_stale_push_tags`(
                        clonedPointer, FfiConverterSequenceString.lower(`tags`),
                        status
                    )
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Returns nothing, so the only outcomes are a normal return after the status check or an
     * exception.
     */
    @Throws(TernException::class) override fun `startSync`(`relayUrl`: kotlin.String) {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_start_sync`(
                        clonedPointer,
                        FfiConverterString.lower(`relayUrl`),
                        status,
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The plain return leaves the retry loop once the counted call has finished.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * The observer is lowered and handed to the native call. No value comes back and no error type
     * is declared.
     */
    override fun `subscribe`(`observer`: SpaceObserver) {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_subscribe`(
                        clonedPointer,
                        FfiConverterTypeSpaceObserver.lower(`observer`),
                        status,
                    )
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

    /**
     * All three strings are lowered in parameter order. An error status becomes a TernException.
     */
    @Throws(TernException::class) override fun `suggestReplies`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `modelPath`: kotlin.String): SuggestionSet {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_suggest_replies`(
                        clonedPointer, FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`modelPath`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeSuggestionSet.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * May return null, because the result is lifted through an optional converter. limit is an
     * unsigned 32-bit value, so negative limits cannot be passed.
     */
    @Throws(TernException::class)
    override fun `threadLatest`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `rootMessageId`: kotlin.String, `limit`: kotlin.UInt): uniffi.tern_mobile.ThreadView? {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_thread_latest`(
                        clonedPointer, FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`rootMessageId`),
                        FfiConverterUInt.lower(`limit`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Yields null or a ThreadView depending on what the native side returned.
                return FfiConverterOptionalTypeThreadView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * messageIds is lowered as a string sequence after spaceId and channelId. The result is lifted
     * as a list of ThreadMark.
     */
    @Throws(TernException::class) override fun `threadMarks`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageIds`: List<kotlin.String>): List<ThreadMark> {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_thread_marks`(
                        clonedPointer, FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterSequenceString.lower(`messageIds`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeThreadMark.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Like threadLatest with an added start argument. Both start and limit are UInt and are
     * lowered in that order after rootMessageId.
     */
    @Throws(TernException::class)
    override fun `threadPage`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `rootMessageId`: kotlin.String, `start`: kotlin.UInt, `limit`: kotlin.UInt): uniffi.tern_mobile.ThreadView? {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_thread_page`(
                        clonedPointer, FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`rootMessageId`),
                        FfiConverterUInt.lower(`start`),
                        FfiConverterUInt.lower(`limit`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterOptionalTypeThreadView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Returns a UInt and declares no error type.
     */
    override fun `threadPageSize`(): kotlin.UInt {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_thread_page_size`(
                        clonedPointer, status
                    )
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The raw result is lifted as an unsigned 32-bit value.
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Returns null when the lifted optional string is empty. An error status becomes a
     * TernException.
     */
    @Throws(TernException::class)
    override fun `threadRootOf`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String): kotlin.String? {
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
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.`uniffi_tern_mobile_fn_method_ternclient_thread_root_of`(
                        clonedPointer, FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterOptionalString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

}
