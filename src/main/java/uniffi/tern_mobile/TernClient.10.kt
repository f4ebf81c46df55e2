package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Each method below repeats the same guard: raise callCounter, call the native function, lower
 * callCounter, then free the native object if the count reached zero. A call that starts before
 * close() therefore keeps the native object alive until that call returns.
 */
open class TernClient : Disposable, AutoCloseable, TernClientInterface {
    // Counts calls in progress plus one for the live object; the native object is freed once it drops to zero.
    private val callCounter: AtomicLong
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    override fun purchaseReceipts(spaceId: String): List<PurchaseReceiptView> {
        // Retries until the increment succeeds, or until the object turns out to be destroyed or
        // the counter full. A failed compareAndSet only means another thread changed the count
        // first.
        while (true) {
            val count = callCounter.get()
            // Zero is final. Nothing here ever increments from zero, so a freed native object
            // cannot be used again by a late call.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Incrementing Long.MAX_VALUE would wrap to a negative count and break the
            // free-at-zero rule, so the loop stops and the overflow error below is thrown.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The count rises only if it still equals the value checked above. This keeps the zero
            // and MAX_VALUE checks valid at the moment of the increment.
            if (callCounter.compareAndSet(count, count + 1L)) {
                // Declared outside the try so the result is still in scope after the finally block
                // has released the counter.
                val value: RustBuffer.ByValue
                try {
                    // Taken only after the counter is raised, so the object cannot be freed
                    // between fetching the pointer and the native call.
                    val clonedPointer = uniffiClonePointer()
                    // Methods without @Throws pass UniffiNullRustCallStatusErrorHandler. Methods
                    // declaring TernException pass TernException.ErrorHandler instead.
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_receipts(
                        clonedPointer, FfiConverterString.lower(spaceId), status
                    )
                    // Must run before the result is used. A failed status turns into an exception
                    // here, so the code never lifts a buffer from a failed call.
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    // Runs whether the native call succeeds or throws, so every successful
                    // increment is matched by exactly one decrement. If close() happened during
                    // this call, this thread sees zero and does the freeing.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting happens after the counter is released. It reads only the returned
                // buffer, not the native object.
                return FfiConverterSequenceTypePurchaseReceiptView.lift(value)
            }
        }
        // Reached only through the MAX_VALUE break. A destroyed object throws inside the loop
        // instead.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)
    override fun purchaseRegisterConfirmationKey(keyId: String, alg: ConfirmAlg, publicKeyB64: String) {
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_register_confirmation_key(
                        clonedPointer,
                        FfiConverterString.lower(keyId),
                        FfiConverterTypeConfirmAlg.lower(alg),
                        FfiConverterString.lower(publicKeyB64), status
                    )
                    // Without this check, a TernException reported by the native side would be
                    // silently dropped, because the function returns nothing to inspect.
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Unit methods return as soon as the finally block has run. There is no buffer to
                // lift.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * All arguments are converted before the native call. merchantAllowlist goes through
     * FfiConverterSequenceString.lower, so an empty list is passed as an empty sequence.
     */
    @Throws(TernException::class)
    override fun purchaseSandboxProvision(
        spaceId: String, currency: String, ceilingMinor: Long,
        expiresMs: Long, merchantAllowlist: List<String>, assuredAdult: Boolean
    ): PurchaseAvailability {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_sandbox_provision(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(currency),
                        FfiConverterLong.lower(ceilingMinor), FfiConverterLong.lower(expiresMs),
                        FfiConverterSequenceString.lower(merchantAllowlist), FfiConverterBoolean.lower(assuredAdult),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypePurchaseAvailability.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Returns null when the native side sends an empty optional. FfiConverterOptionalString.lift
     * maps it to a Kotlin null.
     */
    override fun pushTagOf(spaceId: String): String? {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_push_tag_of(
                        clonedPointer, FfiConverterString.lower(spaceId), status
                    )
                    uniffiCheckCallStatus(handler, status)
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

    /**
     * Same guard as the other methods. A quiesce() racing with close() either completes before the
     * native object is freed or fails with the destroyed error.
     */
    override fun quiesce() {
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
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_quiesce(clonedPointer, status)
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

    /**
     * limit is unsigned, so a negative count cannot be passed. It is lowered through
     * FfiConverterUInt.
     */
    override fun recentEmoji(limit: UInt): List<EmojiUse> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_recent_emoji(
                        clonedPointer, FfiConverterUInt.lower(limit), status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeEmojiUse.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun reconnectNow() {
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
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reconnect_now(clonedPointer, status)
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

    override fun recordEmojiUse(emoji: String) {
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
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_record_emoji_use(
                        clonedPointer, FfiConverterString.lower(emoji), status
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
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)
    override fun reflectNow(spaceId: String): List<NoticedView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reflect_now(
                        clonedPointer, FfiConverterString.lower(spaceId), status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeNoticedView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * utcOffsetMinutes is a signed offset from UTC in minutes. For example, UTC+5:30 is 330 and
     * UTC−8 is −480. whenText is passed as given together with that offset.
     */
    @Throws(TernException::class)
    override fun reminderAdd(
        spaceId: String, text: String, whenText: String, repeat: ReminderRepeat,
        utcOffsetMinutes: Int
    ): ReminderView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reminder_add(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(text),
                        FfiConverterString.lower(whenText),
                        FfiConverterTypeReminderRepeat.lower(repeat),
                        FfiConverterInt.lower(utcOffsetMinutes), status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeReminderView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)
    override fun reminderCancel(id: String) {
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reminder_cancel(
                        clonedPointer, FfiConverterString.lower(id), status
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
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Takes the same whenText, repeat and utcOffsetMinutes inputs as reminderAdd but needs no
     * spaceId. A TernException here follows the same error path as in reminderAdd.
     */
    @Throws(TernException::class)
    override fun reminderPreview(whenText: String, repeat: ReminderRepeat, utcOffsetMinutes: Int): ReminderPreviewView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reminder_preview(
                        clonedPointer,
                        FfiConverterString.lower(whenText),
                        FfiConverterTypeReminderRepeat.lower(repeat),
                        FfiConverterInt.lower(utcOffsetMinutes), status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeReminderPreviewView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Gets the same minute offset as reminderAdd, for example 60 for UTC+1. It declares no
     * TernException, so it uses the null handler.
     */
    override fun reminders(utcOffsetMinutes: Int): List<ReminderView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reminders(
                        clonedPointer, FfiConverterInt.lower(utcOffsetMinutes), status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeReminderView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Both spaceId and member are lowered as strings in that order. Swapping them would still
     * compile but pass the wrong values to the native function.
     */
    @Throws(TernException::class)
    override fun removeMember(spaceId: String, member: String) {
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_remove_member(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(member),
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
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
}
