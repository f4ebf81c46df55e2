package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/*
 * Wrappers for the client's calls to the native library: AI tier queries,
 * join request handling, the at-rest and billing calls, and blocked member
 * calls. Each wrapper guards the call counter, lowers its arguments, runs
 * the native call and lifts the result.
 */
open class TernClient : Disposable, AutoCloseable, TernClientInterface {

    /**
     * Counts the holders of the native object. Zero means it has been destroyed. Each call in
     * flight adds one for its duration, so release waits until the last holder lets go.
     */
    private val callCounter: AtomicLong
    private val pointer: Pointer
    /**
     * This cleaner is invoked here only by the call that brings the counter down to zero.
     */
    private val cleanable: UniffiCleaner.Cleanable

    /**
     * Every wrapper below follows the same steps as this one. A call on a destroyed object throws
     * IllegalStateException before anything reaches the native side.
     */
    override fun aiTier(apple: AppleModelStatus, appleOptIn: kotlin.Boolean, modelPath: kotlin.String): AiTier {
        // This is a retry loop. If another thread changes the counter between the read and the
        // compare-and-set, the read is repeated instead of overwriting that change.
        while (true) {
            val count = callCounter.get()
            // The loop only ever increments from a non-zero value, so a counter at zero is never
            // raised again and a destroyed object stays destroyed.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Incrementing past Long.MAX_VALUE would wrap to a negative count. Leaving the loop
            // turns that case into the overflow error at the end instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // From here until the finally block this call holds a count, so the pointer cloned
                // below is used while the counter cannot reach zero.
                val value = try {
                    val ptr = uniffiClonePointer()
                    // ai_tier is not declared to throw, so an error status goes to the null
                    // handler and is not mapped to a TernException.
                    val handler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_ai_tier(ptr, FfiConverterTypeAppleModelStatus.lower(apple), FfiConverterBoolean.lower(appleOptIn), FfiConverterString.lower(modelPath), _status)
                    // This must run before result is used, because a failing status throws here.
                    // The finally block still gives back the count when that happens.
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    // The call that drops the count to zero runs the cleaner itself. This makes
                    // release wait for the last call in flight instead of happening underneath it.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting happens after the count is given back, so converting the returned value
                // does not keep the object held.
                return FfiConverterTypeAiTier.lift(value)
            }
        }
        // This is reached only through the break above, when the counter already sits at
        // Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun aiTierLabel(tier: AiTier): kotlin.String {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_ai_tier_label(ptr, FfiConverterTypeAiTier.lower(tier), _status)
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * An empty list is a normal result here, built by the sequence lift. The null handler is used,
     * so this call never raises TernException.
     */
    override fun `allJoinRequests`(): List<JoinRequestView> {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_all_join_requests(ptr, _status)
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeJoinRequestView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)
    override fun `appleAskContext`(`spaceId`: kotlin.String, `channelId`: kotlin.String): AppleContext {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_apple_ask_context(ptr, FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), _status)
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeAppleContext.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)
    override fun `appleCatchUpContext`(`spaceId`: kotlin.String, `channelId`: kotlin.String): AppleContext {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_apple_catch_up_context(ptr, FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), _status)
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeAppleContext.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * This has the same shape as ai_tier: the status is lowered, no TernException is possible, and
     * the string is lifted after the count is given back.
     */
    override fun `appleStatusNote`(`status`: AppleModelStatus): kotlin.String {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_apple_status_note(ptr, FfiConverterTypeAppleModelStatus.lower(`status`), _status)
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * There is no return value. Once the status check passes and the count is given back, the
     * method returns; any failure surfaces as a TernException.
     */
    @Throws(TernException::class)
    override fun `approveJoinRequest`(`spaceId`: kotlin.String, `requestId`: kotlin.String) {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_approve_join_request(ptr, FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`requestId`), _status)
                    uniffiCheckCallStatus(handler, _status)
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
     * The confirm string is passed through unchanged. A rejected call comes back only as an error
     * status, which becomes a TernException.
     */
    @Throws(TernException::class)
    override fun `atRestStartFresh`(`confirm`: kotlin.String) {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_at_rest_start_fresh(ptr, FfiConverterString.lower(`confirm`), _status)
                    uniffiCheckCallStatus(handler, _status)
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

    override fun `atRestStatus`(): AtRestView {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_at_rest_status(ptr, _status)
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeAtRestView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * A missing path comes back as null through the optional lift, not as an error. This call uses
     * the null handler.
     */
    override fun `attachmentPathFor`(`attachmentId`: kotlin.String): kotlin.String? {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_attachment_path_for(ptr, FfiConverterString.lower(`attachmentId`), _status)
                    uniffiCheckCallStatus(handler, _status)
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

    /**
     * The URL is returned exactly as the native call produced it. Failures come back as
     * TernException.
     */
    @Throws(TernException::class)
    override fun `billingCheckoutUrl`(`spaceId`: kotlin.String): kotlin.String {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_billing_checkout_url(ptr, FfiConverterString.lower(`spaceId`), _status)
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)
    override fun `billingClaim`(`spaceId`: kotlin.String): AgeStatusView {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_billing_claim(ptr, FfiConverterString.lower(`spaceId`), _status)
                    uniffiCheckCallStatus(handler, _status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeAgeStatusView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /**
     * There is no return value. An error status from the native call is raised as TernException
     * after the count is given back.
     */
    @Throws(TernException::class)
    override fun `blockMember`(`spaceId`: kotlin.String, `member`: kotlin.String) {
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
                    val _status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_block_member(ptr, FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`member`), _status)
                    uniffiCheckCallStatus(handler, _status)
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
    override fun `blockedMembers`(`spaceId`: kotlin.String): List<kotlin.String> {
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
                    val _status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_blocked_members(ptr, FfiConverterString.lower(`spaceId`), _status)
                    uniffiCheckCallStatus(handler, _status)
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

}
