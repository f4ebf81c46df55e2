package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps a native object reached through pointer. Each method borrows that object for the length of
 * one native call, with callCounter keeping it alive until the call returns.
 */
public open class TernClient: Disposable, AutoCloseable, TernClientInterface
{
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    // Starts at 1, the count held by the live object itself, and every call in flight adds one.
    // Zero means the native object has been released and no call may start again. For example, two
    // calls running at once on a live object read 3, and when both finish the count is back to 1.
    private val callCounter = AtomicLong(1)

    @Throws(TernException::class)override fun markUnread(`spaceId`: kotlin.String) {
        // Take a call slot so the native object cannot be freed while the call runs.
        while (true) {
            val count = callCounter.get()
            // Zero is checked before incrementing, so a released object can never be brought back
            // into use. Once the count reaches 0, no call can raise it again.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops the increment before the counter can wrap to a negative value, which would
            // defeat the zero test.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            // Fails if another thread changed the count since the read, including a destroy that
            // brought it to 0. The loop then re-reads and re-checks instead of incrementing a
            // stale value.
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        // Everything after the slot is taken sits inside try, so the slot is given back even if
        // getting the pointer, the native call or the status check throws.
        try {
            // The pointer is obtained only after the slot is held, so the object cannot be
            // released between getting the pointer and using it.
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mark_unread(
                ptr,
                FfiConverterString.lower(`spaceId`),status)
            // An error reported through status becomes a TernException here. The decrement in
            // finally still runs.
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
        } finally {
            // The last call to finish after destroy() releases the native object.
            if (callCounter.decrementAndGet() == 0L) {
                // Only the call that brings the count to 0 runs clean, so the release happens
                // exactly once however many calls overlap.
                cleanable.clean()
            }
        }
    }

    // Uses the same call-slot protocol as markUnread; the MemberView list is lifted after the slot
    // is released.
    @Throws(TernException::class)override fun memberList(`spaceId`: kotlin.String): List<MemberView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        // The buffer comes out of the try block as its value, so the slot is released before any
        // decoding starts.
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_member_list(
                ptr,
                FfiConverterString.lower(`spaceId`),status)
            // If this throws, the returned buffer is never lifted and the method ends with the
            // TernException.
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            // Runs whether the native call succeeded or threw, keeping the count balanced with the
            // increment above.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Lifting reads only the returned buffer, not the native object, so it happens after the
        // call slot is released.
        return FfiConverterSequenceTypeMemberView.lift(value)
    }

    /**
     * Users currently joined to `spaceId`.
     */
    @Throws(TernException::class)override fun members(`spaceId`: kotlin.String): List<kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_members(
                ptr,
                FfiConverterString.lower(`spaceId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceString.lift(value)
    }

    /**
     * Accept the noticed items; returns the resulting memory items.
     */
    @Throws(TernException::class)override fun memoryAccept(`noticed`: NoticedView): List<MemoryItemView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_memory_accept(
                ptr,
                FfiConverterTypeNoticedView.lower(`noticed`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeMemoryItemView.lift(value)
    }

    /**
     * The names of the memory classes.
     */
    override fun memoryClasses(): List<kotlin.String> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_memory_classes(
                ptr,status)
            // This method declares no error type and has no @Throws, so its status goes to
            // UniffiNullRustCallStatusErrorHandler instead of TernException.ErrorHandler.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceString.lift(value)
    }

    /**
     * User-confirm the pending decision `id`.
     */
    @Throws(TernException::class)override fun memoryConfirm(`id`: kotlin.String): AgentDecisionView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_memory_confirm(
                ptr,
                FfiConverterString.lower(`id`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeAgentDecisionView.lift(value)
    }

    /**
     * Export the whole memory store as a string.
     */
    @Throws(TernException::class)override fun memoryExport(): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_memory_export(
                ptr,status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }

    /**
     * Forget a record by id.
     */
    @Throws(TernException::class)override fun memoryForget(`id`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_memory_forget(
                ptr,
                FfiConverterString.lower(`id`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * Current memory items.
     */
    @Throws(TernException::class)override fun memoryItems(): List<MemoryItemView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_memory_items(
                ptr,status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeMemoryItemView.lift(value)
    }

    /**
     * One user statement → an agent decision.
     */
    @Throws(TernException::class)override fun memoryRemember(`memoryClass`: kotlin.String, `statement`: kotlin.String, `aboutMinor`: kotlin.Boolean): AgentDecisionView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_memory_remember(
                ptr,
                FfiConverterString.lower(`memoryClass`),
                FfiConverterString.lower(`statement`),
                FfiConverterBoolean.lower(`aboutMinor`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeAgentDecisionView.lift(value)
    }

    /**
     * Message history.
     */
    @Throws(TernException::class)override fun messages(`spaceId`: kotlin.String): List<MessageView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_messages(
                ptr,
                FfiConverterString.lower(`spaceId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeMessageView.lift(value)
    }

    /**
     * Moderation: a triage hint for a report, using the model at `modelPath`.
     */
    @Throws(TernException::class)override fun moderationAiNote(`spaceId`: kotlin.String, `reportId`: kotlin.String, `modelPath`: kotlin.String): ModTriageHint {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_moderation_ai_note(
                ptr,
                FfiConverterString.lower(`spaceId`),
                FfiConverterString.lower(`reportId`),
                FfiConverterString.lower(`modelPath`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeModTriageHint.lift(value)
    }

    /**
     * Moderation cases for `spaceId`.
     */
    @Throws(TernException::class)override fun moderationCases(`spaceId`: kotlin.String): List<ModCase> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_moderation_cases(
                ptr,
                FfiConverterString.lower(`spaceId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeModCase.lift(value)
    }

    /**
     * The space action log.
     */
    @Throws(TernException::class)override fun moderationLog(`spaceId`: kotlin.String): List<ModLogEntry> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_moderation_log(
                ptr,
                FfiConverterString.lower(`spaceId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeModLogEntry.lift(value)
    }

    /**
     * Queued moderation cases for `spaceId`.
     */
    @Throws(TernException::class)override fun moderationQueue(`spaceId`: kotlin.String): List<ModCase> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value: RustBuffer.ByValue = try {
            val ptr = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_moderation_queue(
                ptr,
                FfiConverterString.lower(`spaceId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            buffer
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterSequenceTypeModCase.lift(value)
    }

}
