package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps a native object behind `pointer`. Every method below follows the same protocol: take a use
 * on `callCounter`, call native code, release the use, and only then convert the result.
 */
public open class TernClient(
    private val pointer: Pointer
) : Disposable, AutoCloseable, TernClientInterface {

    // Counts active users of the native object; when it drops to zero the object is cleaned up.
    private val callCounter: AtomicLong
    /**
     * Invoked only by whichever call brings `callCounter` down to zero, so cleanup never runs
     * while another call still holds a use.
     */
    private val cleanable: UniffiCleaner.Cleanable

    /**
     * Send a text message to a space and return the resulting message view.
     */
    @Throws(TernException::class) override fun sendMessage(spaceId: kotlin.String, body: kotlin.String): MessageView {
        // This is a compare-and-set retry loop. It repeats only when another thread changed the
        // counter between the read and the update.
        while (true) {
            val count = callCounter.get()
            // Zero means the object has already been destroyed. A use cannot be taken from zero,
            // because a later `decrementAndGet` would go negative and `clean()` would never fire.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Incrementing at `Long.MAX_VALUE` would wrap to `Long.MIN_VALUE`. The loop therefore
            // stops here and the method throws the overflow error below instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // If the counter still holds `count`, it is raised by one, for example 3 becomes 4. If
            // it changed in the meantime, nothing is written and the loop reads it again.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The native method receives the value from `uniffiClonePointer()`, not the
                    // `pointer` field itself.
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_message(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(body), status)
                    // If `status` reports failure, `uniffiCheckCallStatus` raises it through
                    // `TernException.ErrorHandler` and `result` is dropped. The `finally` block
                    // still releases the use.
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    // The use is released on every path, including a thrown `TernException`. In
                    // the example above the counter goes from 4 back to 3. The caller that reaches
                    // zero runs the cleanup, even if destruction was requested while this call was
                    // in flight.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The conversion runs after the use is released. It works on the returned value
                // only and does not need the native object to stay alive.
                return FfiConverterTypeMessageView.lift(value)
            }
        }
        // Reached only through the `Long.MAX_VALUE` break. A destroyed object throws inside the
        // loop instead.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Send a message into a specific channel of a space.
     */
    @Throws(TernException::class) override fun sendMessageIn(spaceId: kotlin.String, channelId: kotlin.String, body: kotlin.String): MessageView {
        // Uses the same counting protocol as `sendMessage`. The only difference is that
        // `channelId` is also lowered.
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_message_in(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId),
                        FfiConverterString.lower(body), status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeMessageView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Reply to a specific prior message in a channel.
     */
    @Throws(TernException::class) override fun sendReplyIn(spaceId: kotlin.String, channelId: kotlin.String, body: kotlin.String, replyToMessageId: kotlin.String): MessageView {
        // Uses the same protocol as `sendMessage`. The four strings are lowered in parameter
        // order, and that order must match the native signature.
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_reply_in(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId),
                        FfiConverterString.lower(body),
                        FfiConverterString.lower(replyToMessageId), status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeMessageView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Send a message within a thread. `rootMessageId` is the opening message;
     * `replyToMessageId` is the in-thread message being replied to, or null
     * for a top-level in-thread message.
     */
    @Throws(TernException::class) override fun sendThreadReply(spaceId: kotlin.String, channelId: kotlin.String, rootMessageId: kotlin.String, body: kotlin.String, replyToMessageId: kotlin.String?): MessageView {
        // Uses the same protocol as `sendMessage`. Unlike the other string arguments,
        // `replyToMessageId` is nullable.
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // `rootMessageId` is lowered before `body`, even though the Kotlin parameters
                    // list them in that same order. This sequence is what the native signature
                    // receives, so reordering either side breaks the call.
                    val result = UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_thread_reply(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId),
                        FfiConverterString.lower(rootMessageId), FfiConverterString.lower(body),
                        FfiConverterOptionalString.lower(replyToMessageId), status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeMessageView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Send a view-once media message.
     */
    @Throws(TernException::class) override fun sendViewOnceIn(spaceId: kotlin.String, channelId: kotlin.String, mime: kotlin.String, bytes: kotlin.ByteArray, durationMs: kotlin.Long): MessageView {
        // Uses the same protocol as `sendMessage`. The whole `bytes` array is lowered for the
        // duration of the call.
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_view_once_in(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId),
                        FfiConverterString.lower(mime),
                        FfiConverterByteArray.lower(bytes),
                        FfiConverterLong.lower(durationMs), status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeMessageView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Set the agent governance limits.
     */
    @Throws(TernException::class) override fun setAgentLimits(limits: AgentLimitsView) {
        // Uses the same protocol as `sendMessage`, but there is no value to convert. The native
        // result is discarded and the method returns once the use is released.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // This `try` is a statement, not an expression, because there is nothing to carry
                // out to a `lift`.
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_agent_limits(
                        clonedPointer,
                        FfiConverterTypeAgentLimitsView.lower(limits),
                        status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Returning from inside the successful compare-and-set branch is what ends the
                // retry loop.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Set one agent's oversight mode in a space. `capability` identifies the agent.
     */
    @Throws(TernException::class) override fun setAgentMode(spaceId: kotlin.String, capability: kotlin.String, mode: AgentMode) {
        // Uses the same protocol as `setAgentLimits`. `mode` is lowered through its own converter
        // rather than as a string.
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
                    UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_agent_mode(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(capability),
                        FfiConverterTypeAgentMode.lower(mode), status)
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
     * Configure the board reminder routine and return the updated routines.
     */
    @Throws(TernException::class) override fun setBoardReminders(enabled: kotlin.Boolean, minute: kotlin.UInt, spaceId: kotlin.String, utcOffsetMinutes: kotlin.Int): RoutinesView {
        // Uses the same protocol as `sendMessage`, and the result is lifted into a `RoutinesView`.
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_board_reminders(
                        clonedPointer,
                        FfiConverterBoolean.lower(enabled),
                        FfiConverterUInt.lower(minute), FfiConverterString.lower(spaceId),
                        FfiConverterInt.lower(utcOffsetMinutes), status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeRoutinesView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Set the disappearing-message timer for a channel of a space.
     */
    @Throws(TernException::class) override fun setDisappearing(spaceId: kotlin.String, channelId: kotlin.String, ttlMs: kotlin.Long) {
        // Uses the same protocol as `setAgentLimits`. `ttlMs` is lowered as a signed `Long`
        // without any range check here.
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
                    UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_disappearing(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(channelId),
                        FfiConverterLong.lower(ttlMs), status)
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
     * Set the invite rules for a space: invite lifetime and whether an invite
     * can be used only once.
     */
    @Throws(TernException::class) override fun setInviteRules(spaceId: kotlin.String, ttlMs: kotlin.Long, oneUse: kotlin.Boolean) {
        // Uses the same protocol as `setAgentLimits`. `ttlMs` is lowered before `oneUse`, matching
        // the native argument order.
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
                    UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_invite_rules(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterLong.lower(ttlMs),
                        FfiConverterBoolean.lower(oneUse), status)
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
     * Set a member's role in a space.
     */
    @Throws(TernException::class) override fun setMemberRole(spaceId: kotlin.String, member: kotlin.String, role: MemberRole) {
        // Uses the same protocol as `setAgentLimits`. `role` is lowered through its own converter.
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
                    UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_member_role(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterString.lower(member),
                        FfiConverterTypeMemberRole.lower(role), status)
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
     * Configure the morning brief routine and return the updated routines.
     */
    @Throws(TernException::class) override fun setMorningBrief(enabled: kotlin.Boolean, minute: kotlin.UInt, spaceId: kotlin.String, utcOffsetMinutes: kotlin.Int): RoutinesView {
        // This has the same shape and argument order as `setBoardReminders`, but calls the
        // morning-brief native method.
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
                    val handler: UniffiRustCallStatusErrorHandler<TernException> = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_morning_brief(
                        clonedPointer,
                        FfiConverterBoolean.lower(enabled),
                        FfiConverterUInt.lower(minute), FfiConverterString.lower(spaceId),
                        FfiConverterInt.lower(utcOffsetMinutes), status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeRoutinesView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * Mute or unmute a space.
     */
    @Throws(TernException::class) override fun setMuted(spaceId: kotlin.String, muted: kotlin.Boolean) {
        // Uses the same protocol as `setAgentLimits`. `muted` is lowered as a `Boolean` after
        // `spaceId`.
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
                    UniffiLib.Companion.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_muted(
                        clonedPointer,
                        FfiConverterString.lower(spaceId), FfiConverterBoolean.lower(muted),
                        status)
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
