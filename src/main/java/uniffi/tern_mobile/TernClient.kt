package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("NAME_SHADOWING")
open class TernClient : Disposable, AutoCloseable, TernClientInterface
{

    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Registering with the cleaner frees the Rust object even if this instance is collected
        // without destroy() or close().
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any attempt to
     * actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // At this point pointer refers to the property just set to null, so the registered clean
        // action does nothing.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Open (or create) the node state under `dataDir`.
     */
    constructor(dataDir: kotlin.String) :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_constructor_ternclient_new(
        FfiConverterString.lower(dataDir),_status)
}
    )

    /**
     * @suppress
     */
    protected val pointer: Pointer?

    /**
     * @suppress
     */
    protected val cleanable: UniffiCleaner.Cleanable

    // Makes sure the initial count of 1 is released only once, however many times destroy() or
    // close() run.
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, which destroy() drops once; each call in flight
    // adds 1, and the pointer is freed when the count reaches 0. Example: one call running during
    // destroy() goes 1 → 2 → 1 → 0, so that call's finally block frees the pointer.
    private val callCounter: AtomicLong = AtomicLong(1L)

    /**
     * @suppress
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reaches zero here only if no call is in flight; otherwise the last running call
                // frees the pointer.
                cleanable.clean()
            }
        }
    }

    /**
     * @suppress
     */
    @Synchronized
    override fun close() {
        // Repeated close() calls are no-ops, because destroy() acts only on its first call.
        this.destroy()
    }

    /**
     * @suppress
     */
    inline internal fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the pointer has already been freed, and it never rises again, so the call
            // must fail rather than use freed memory.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count, which
            // would break the zero test that decides when to free.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiClonePointer rather than the stored pointer.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reaches zero only when destroy() ran while this call was in flight, so the last
                // finishing call frees the pointer.
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // Null only for NoPointer instances, which own no Rust object to free.
            pointer?.let { ptr ->
                uniffiRustCall() { status ->
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_free_ternclient(ptr, status)
                }
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiClonePointer(): Pointer {
        // On an instance built with NoPointer, pointer is null, so !! throws here and any method
        // call fails before reaching Rust.
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_clone_ternclient(pointer!!, status)
        }
    }

    // Construction goes through openSealed rather than a public constructor taking these
    // arguments.
    companion object {
        /**
         * Opens a client over the store in `dataDir`; `storeKeyB64` is the optional base64 store key.
         */
        @JvmStatic
        fun `openSealed`(`dataDir`: kotlin.String, `storeKeyB64`: kotlin.String?, `keystore`: kotlin.String, `problem`: kotlin.String) : TernClient {
            val handler = UniffiNullRustCallStatusErrorHandler
            val status = UniffiRustCallStatus()
            // A null storeKeyB64 is lowered as an absent optional, not as an empty string.
            val pointer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_constructor_ternclient_open_sealed(FfiConverterString.lower(`dataDir`),FfiConverterOptionalString.lower(`storeKeyB64`),FfiConverterString.lower(`keystore`),FfiConverterString.lower(`problem`),status)
            // If the native constructor reports failure, this throws before lift, so no client is
            // built around an unusable pointer.
            uniffiCheckCallStatus(handler, status)
            // Wraps the returned native pointer in a TernClient. The new client is then
            // responsible for freeing it.
            return FfiConverterTypeTernClient.lift(pointer)
        }
    }

    /**
     * Accept a device's on-device (platform) transcript as a voice note.
     */
    @Throws(TernException::class)override fun `acceptPlatformTranscript`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `engineId`: kotlin.String, `language`: kotlin.String, `reportedLanguage`: kotlin.String, `confidence`: kotlin.Float, `audioSeconds`: kotlin.Double, `transcribeSeconds`: kotlin.Double, `text`: kotlin.String): TranscriptView =
        callWithPointer {
    // Errors from Rust come back as TernException, which is why this method is declared @Throws.
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_accept_platform_transcript(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`channelId`),
        FfiConverterString.lower(`messageId`),
        FfiConverterString.lower(`engineId`),
        FfiConverterString.lower(`language`),
        FfiConverterString.lower(`reportedLanguage`),
        FfiConverterFloat.lower(`confidence`),
        FfiConverterDouble.lower(`audioSeconds`),
        FfiConverterDouble.lower(`transcribeSeconds`),
        FfiConverterString.lower(`text`),_status)
}.let {
    FfiConverterTypeTranscriptView.lift(it)
}
        }
    
    /**
     * Act on a report in a space with the given outcome, ground, rule and facts.
     */
    @Throws(TernException::class)override fun `actOnReport`(`spaceId`: kotlin.String, `reportId`: kotlin.String, `outcome`: ModOutcome, `ground`: ModGround, `rule`: kotlin.String, `facts`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_act_on_report(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`reportId`),
        FfiConverterTypeModOutcome.lower(`outcome`),
        FfiConverterTypeModGround.lower(`ground`),
        FfiConverterString.lower(`rule`),
        FfiConverterString.lower(`facts`),_status)
}
        }
    
    /**
     * The active statuses for `spaceId`.
     */
    @Throws(TernException::class)override fun `activeStatuses`(`spaceId`: kotlin.String): List<StatusView> =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_active_statuses(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterSequenceTypeStatusView.lift(it)
}
        }
    
    /**
     * Add a pasted contact card.
     * `petname` is your local label for them; `replacing` is the old recipient id.
     */
    @Throws(TernException::class)override fun `addContact`(`card`: kotlin.String, `petname`: kotlin.String?, `replacing`: kotlin.String?): ContactView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_add_contact(
            it,
        FfiConverterString.lower(`card`),
        FfiConverterOptionalString.lower(`petname`),
        FfiConverterOptionalString.lower(`replacing`),_status)
}.let {
    // A null petname or replacing is lowered as an absent optional, not as an empty string.
    FfiConverterTypeContactView.lift(it)
}
        }
    
    /**
     * Clear this device's own view of an age claim for `spaceId`.
     */
    @Throws(TernException::class)override fun `ageClaimClear`(`spaceId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_age_claim_clear(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}
        }
    
    /**
     * Record an accepted age verification for `spaceId` with its `band`,
     * `method` and validity in days.
     */
    @Throws(TernException::class)override fun `ageClaimRecord`(`spaceId`: kotlin.String, `band`: kotlin.String, `method`: kotlin.String, `validForDays`: kotlin.UInt): AgeStatusView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_age_claim_record(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`band`),
        FfiConverterString.lower(`method`),
        FfiConverterUInt.lower(`validForDays`),_status)
}.let {
    FfiConverterTypeAgeStatusView.lift(it)
}
        }
    
    /**
     * What this device currently holds for `spaceId`.
     */
    @Throws(TernException::class)override fun `ageStatus`(`spaceId`: kotlin.String): AgeStatusView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_age_status(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterTypeAgeStatusView.lift(it)
}
        }
    
    /** Recent agent actions, up to `limit`. */
    @Throws(TernException::class)override fun `agentActions`(`limit`: kotlin.UInt): List<AgentActionView> =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_actions(
            it,
        FfiConverterUInt.lower(`limit`),_status)
}.let {
    FfiConverterSequenceTypeAgentActionView.lift(it)
}
        }
    
    /**
     * The agent action history as a string, for export.
     */
    @Throws(TernException::class)override fun `agentActionsExport`(): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_actions_export(
            it,_status)
}.let {
    FfiConverterString.lift(it)
}
        }
    
    /** Lock the agent's custody. */
    override fun `agentCustodyLock`() =
        callWithPointer {
    // Uses uniffiRustCall with no error type, so no TernException is declared for this method.
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_custody_lock(
            it,_status)
}
        }

    override fun `agentCustodyStatus`(): AgentCustodyView =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_custody_status(
            it,_status)
}.let {
    FfiConverterTypeAgentCustodyView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentCustodyUnlock`(`keyB64`: kotlin.String): AgentCustodyView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_custody_unlock(
            it,
        FfiConverterString.lower(`keyB64`),_status)
}.let {
    FfiConverterTypeAgentCustodyView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentDelegate`(`spaceId`: kotlin.String): AgentDecisionView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_delegate(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterTypeAgentDecisionView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentDelegations`(`spaceId`: kotlin.String): List<AgentDelegationView> =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_delegations(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterSequenceTypeAgentDelegationView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentIdentityCard`(`spaceId`: kotlin.String): AgentIdentityCard =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_identity_card(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterTypeAgentIdentityCard.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentPolicy`(`spaceId`: kotlin.String): AgentPolicyView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_policy(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterTypeAgentPolicyView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentPresent`(`spaceId`: kotlin.String, `authority`: kotlin.String): AgentPresentationView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_present(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`authority`),_status)
}.let {
    FfiConverterTypeAgentPresentationView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentProfile`(): AgentProfileView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_profile(
            it,_status)
}.let {
    FfiConverterTypeAgentProfileView.lift(it)
}
        }
    
    override fun `agentProfileOptions`(): AgentProfileOptionsView =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_profile_options(
            it,_status)
}.let {
    FfiConverterTypeAgentProfileOptionsView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentProfileSave`(`spaceId`: kotlin.String, `edit`: AgentProfileEdit): AgentProfileView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_profile_save(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterTypeAgentProfileEdit.lower(`edit`),_status)
}.let {
    FfiConverterTypeAgentProfileView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentRevocationBundle`(): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_revocation_bundle(
            it,_status)
}.let {
    FfiConverterString.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `sessionInfo`(): SessionInfo =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_session_info(
            it,_status)
}.let {
    FfiConverterTypeSessionInfo.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `failureClass`(): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_failure_class(
            it,_status)
}.let {
    FfiConverterString.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentRevoke`(`spaceId`: kotlin.String): AgentDelegationView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_revoke(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterTypeAgentDelegationView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentRotate`(`spaceId`: kotlin.String): AgentDecisionView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_rotate(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterTypeAgentDecisionView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `agentStyle`(`spaceId`: kotlin.String): AgentStyleView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_agent_style(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterTypeAgentStyleView.lift(it)
}
        }
    

    /*
     * Wrappers for the client's calls to the native library: AI tier queries,
     * join request handling, the at-rest and billing calls, and blocked member
     * calls. Each wrapper guards the call counter, lowers its arguments, runs
     * the native call and lifts the result.
     */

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

    /*
     * Every method takes a call reference, calls the native function, checks the status and releases
     * the reference, so the native object outlives every call in flight.
     */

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

    /*
     * Each method here follows one pattern: take a reference on the native handle, make one native
     * call, release the reference, then convert the result. Keep new methods in this shape so a call
     * never runs on a handle that has already been cleaned.
     */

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

    // Each call raises the call counter so the native object stays alive while the call
    // runs; the decrement that brings the counter to zero releases it through the cleanable.

    /**
     * Clear the recent emoji.
     */override fun `clearRecentEmoji`() {
        // The loop repeats only when compareAndSet loses a race with another thread changing the
        // counter. Every other path returns or throws.
        while (true) {
            val c = this.callCounter.get()
            // A zero count means the cleanable has already run, so the native object must not be
            // reached through this wrapper again.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Adding one here would wrap to Long.MIN_VALUE, so the loop exits into the overflow
            // exception instead.
            if (c == Long.MAX_VALUE) {
                break
            }
            // The increment starts from the value just read rather than increasing blindly. This
            // stops a counter that reached zero from being revived between the check and the
            // increment.
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    // The pointer is taken only after the counter was raised, so the native object
                    // cannot be released while this pointer is in use.
                    val ptr = this.uniffiClonePointer()
                    // This method declares no Kotlin exception, so it uses the handler without an
                    // error type. Methods marked @Throws(TernException::class) pass
                    // TernException.ErrorHandler instead.
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_clear_recent_emoji(ptr,
                        uniffiRustCallStatus)
                    // This must run after the native call and before anything relies on it, since
                    // only the status written into uniffiRustCallStatus says whether the call
                    // succeeded.
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    // This runs in finally, so a thrown status error or a failed argument
                    // conversion still gives back the count taken above. Without it the counter
                    // could never reach zero and the object would never be cleaned.
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Reached only after a successful compareAndSet, so each call raises and lowers
                // the counter exactly once.
                return
            }
        }
        // Reached only from the Long.MAX_VALUE break. The counter was not changed on that path, so
        // nothing needs undoing.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Clear the Space photo.
     */@Throws(TernException::class)
    override fun `clearRoomPhoto`(`spaceId`: kotlin.String) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    // Passing TernException.ErrorHandler lets uniffiCheckCallStatus raise the
                    // TernException this method declares.
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The string is lowered inside the try, so a conversion failure still lowers
                    // the counter in finally.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_clear_room_photo(ptr,
                        FfiConverterString.lower(`spaceId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Clear a Space for the calling identity.
     */@Throws(TernException::class)
    override fun `clearSpaceForMe`(`spaceId`: kotlin.String): kotlin.UInt {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                // The try is an expression. The raw native result leaves the block and is only
                // converted after the counter has been lowered.
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_clear_space_for_me(ptr,
                        FfiConverterString.lower(`spaceId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after finally, so the count is not held while the raw result is
                // converted to a UInt.
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Companion counts under the caller's UTC offset.
     */override fun `companionCounts`(`utcOffsetMinutes`: kotlin.Int): CompanionCountsView {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The offset is passed unchanged as an Int of minutes. For example, UTC+05:30
                    // is 330 and UTC-08:00 is -480.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_companion_counts(ptr,
                        FfiConverterInt.lower(`utcOffsetMinutes`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // As in the other value-returning methods, the view is lifted only after the count
                // is released.
                return FfiConverterTypeCompanionCountsView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Take the companion proactive line for the caller's UTC offset.
     */override fun `companionProactiveTake`(`utcOffsetMinutes`: kotlin.Int): kotlin.Boolean {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Uses the same minute offset as companionCounts. The Boolean is lifted from
                    // the raw result after the count is released.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_companion_proactive_take(ptr,
                        FfiConverterInt.lower(`utcOffsetMinutes`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Start a companion session and return its id.
     */override fun `companionSessionStart`(): kotlin.String {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // No arguments cross besides the pointer and the status. The returned id is
                    // lifted as a String after the count is released.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_companion_session_start(ptr,
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * One companion turn for the given text.
     */override fun `companionTurn`(`text`: kotlin.String): CompanionTurnView {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The text is lowered inside the try, so a failed conversion still releases
                    // the count.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_companion_turn(ptr,
                        FfiConverterString.lower(`text`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeCompanionTurnView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * The transport connection state.
     */override fun `connectionState`(): ConnState {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The state is read fresh on every call. Nothing here caches the lifted
                    // ConnState.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_connection_state(ptr,
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeConnState.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * The contact list.
     */override fun `contacts`(): List<ContactView> {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_contacts(ptr,
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The whole list is lifted after the count is released. An empty list comes back
                // as an empty List, not as an error.
                return FfiConverterSequenceTypeContactView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Create a Channel in a Space and return its id.
     */@Throws(TernException::class)
    override fun `createChannel`(`spaceId`: kotlin.String, `name`: kotlin.String): kotlin.String {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Arguments are lowered in the order the native function takes them, spaceId
                    // then name. Swapping two String arguments would still compile.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_create_channel(ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`name`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Create a new Space and return the created summary.
     */@Throws(TernException::class)
    override fun `createSpace`(`name`: kotlin.String): SpaceCreated {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    // createSpace declares TernException, so a failed status surfaces as that
                    // exception before any SpaceCreated is lifted.
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_create_space(ptr,
                        FfiConverterString.lower(`name`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeSpaceCreated.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Decline a join request in a Space.
     */@Throws(TernException::class)
    override fun `declineJoinRequest`(`spaceId`: kotlin.String, `requestId`: kotlin.String) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Here spaceId is followed by requestId. Both are Strings, so the order is the
                    // only thing telling them apart.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_decline_join_request(ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`requestId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Delete a Space message by id.
     */@Throws(TernException::class)
    override fun `deleteMessage`(`spaceId`: kotlin.String, `messageId`: kotlin.String) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Here spaceId is followed by messageId. Both are Strings, so the order is the
                    // only thing telling them apart.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_delete_message(ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`messageId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Delete a message in a Channel of a Space.
     */@Throws(TernException::class)
    override fun `deleteMessageIn`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Three Strings cross in the order spaceId, channelId, messageId. The compiler
                    // cannot catch a reordering.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_delete_message_in(ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Choose the microphone or speaker for a desk call.
     */override fun `deskAudioChoose`(`kind`: DeskAudioKind, `deviceId`: kotlin.String): DeskAudioOutcome {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The DeskAudioKind is lowered through its own converter. This method declares
                    // no Kotlin exception and uses the handler without an error type, so its
                    // result comes back as a lifted DeskAudioOutcome.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_audio_choose(ptr,
                        FfiConverterTypeDeskAudioKind.lower(`kind`),
                        FfiConverterString.lower(`deviceId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDeskAudioOutcome.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    // The desk-related calls that forward to the native library, each guarded by the call
    // counter and the cleanable.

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

    /*
     * Kotlin handle on a native TernClient. Every method borrows the native object through
     * callCounter. Once that count reaches 0, every method throws IllegalStateException instead of
     * calling into native code.
     */

    // Each call raises the call counter with a compare-and-set loop so the native object
    // stays alive for the call, and lowers it again afterwards, cleaning up on zero.

    @Throws(TernException::class)override fun `disappearing`(`spaceId`: kotlin.String, `channelId`: kotlin.String): DisappearingView {
        // The loop repeats only when a compare-and-set loses a race. Every other path leaves it by
        // returning, by the destroyed-object throw or by the overflow break.
        while (true) {
            val count = callCounter.get()
            // A count of 0 means the native object has been released. This check comes before the
            // increment, so the count never climbs back up from 0 and no call starts on a released
            // object.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Long.MAX_VALUE is the ceiling. Adding one would wrap to Long.MIN_VALUE, which is
            // neither 0 nor a valid count, so the loop stops and the overflow exception below is
            // thrown instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // A failed compare-and-set means another thread changed the count between the read and
            // the write. The loop then reads it again rather than storing a stale value plus one.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // This is inside the try, so if taking the pointer or lowering an argument
                    // throws, the finally still lowers the counter.
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_disappearing(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        status
                    )
                    // An error status from the native side becomes a TernException here, before
                    // the result is used. The status object is created fresh for each call, so an
                    // earlier call's error is never seen.
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    // Runs even when lowering, the native call or the status check throws, so a
                    // failed call never leaves the counter raised. Reaching 0 here means the
                    // counter was lowered elsewhere while this call held it. For example, the
                    // count is 2 during the call, something else lowers it to 1, and this
                    // decrement brings it to 0, so this call releases the native object.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The lift runs after the counter is lowered, so it may use only the returned
                // value and not this object's pointer. It is never reached when the status check
                // throws.
                return FfiConverterTypeDisappearingView.lift(value)
            }
        }
        // This is reached only through the break above, when the count sits at Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun `displayName`(): kotlin.String {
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_display_name(
                        ptr,
                        status
                    )
                    // displayName declares no TernException, so its status goes through
                    // UniffiNullRustCallStatusErrorHandler rather than TernException.ErrorHandler.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `editMessage`(`spaceId`: kotlin.String, `messageId`: kotlin.String, `newBody`: kotlin.String) {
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
                    // Arguments are passed in the order the native function takes them. Since all
                    // are strings, swapping two lines would still compile but would send one value
                    // in another's place.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_edit_message(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`newBody`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This return is the only way out of the retry loop after a successful increment.
                // Without it the loop would read the counter again and make a second native call.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(TernException::class)override fun `editMessageIn`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `newBody`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_edit_message_in(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`newBody`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `fileModerationAppeal`(`spaceId`: kotlin.String, `reportId`: kotlin.String, `note`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_file_moderation_appeal(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`reportId`),
                        FfiConverterString.lower(`note`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `forgetContact`(`fingerprintCode`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_forget_contact(
                        ptr,
                        FfiConverterString.lower(`fingerprintCode`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    // Five strings in a row, all of the same type. The source pair comes first and the target pair
    // last, and the native call below keeps that same order.
    @Throws(TernException::class)override fun `forwardMessage`(`fromSpaceId`: kotlin.String, `fromChannelId`: kotlin.String, `messageId`: kotlin.String, `toSpaceId`: kotlin.String, `toChannelId`: kotlin.String): MessageView {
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_forward_message(
                        ptr,
                        FfiConverterString.lower(`fromSpaceId`),
                        FfiConverterString.lower(`fromChannelId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`toSpaceId`),
                        FfiConverterString.lower(`toChannelId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `hideMessage`(`spaceId`: kotlin.String, `messageId`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_hide_message(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`messageId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `householdBoard`(`spaceId`: kotlin.String): HouseholdBoard {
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_household_board(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeHouseholdBoard.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(TernException::class)override fun `householdDigest`(`spaceId`: kotlin.String): WeeklyDigest {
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_household_digest(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeWeeklyDigest.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun `isConfigured`(): kotlin.Boolean {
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_is_configured(
                        ptr,
                        status
                    )
                    // isConfigured declares no TernException either, so it uses the same handler
                    // as displayName.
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
    
    override fun `isQuiesced`(): kotlin.Boolean {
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_is_quiesced(
                        ptr,
                        status
                    )
                    // isQuiesced declares no TernException either, so it uses the same handler as
                    // displayName.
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
    
    @Throws(TernException::class)override fun `joinRequests`(`spaceId`: kotlin.String): List<JoinRequestView> {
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_join_requests(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `joinSpace`(`name`: kotlin.String, `code`: kotlin.String): kotlin.String {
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_join_space(
                        ptr,
                        FfiConverterString.lower(`name`),
                        FfiConverterString.lower(`code`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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

    @Throws(TernException::class)override fun `leaveSpace`(`spaceId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_leave_space(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}
        }
    
    @Throws(TernException::class)override fun `loginStartRecorded`(`spaceId`: kotlin.String, `enabled`: kotlin.Boolean, `detail`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_login_start_recorded(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterBoolean.lower(`enabled`),
        FfiConverterString.lower(`detail`),_status)
}
        }
    
    @Throws(TernException::class)override fun `mandateCheckNow`(`id`: kotlin.String): MandateView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_check_now(
            it,
        FfiConverterString.lower(`id`),_status)
}.let {
    FfiConverterTypeMandateView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `mandateChecks`(`id`: kotlin.String): List<MandateCheckView> =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_checks(
            it,
        FfiConverterString.lower(`id`),_status)
}.let {
    FfiConverterSequenceTypeMandateCheckView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `mandateIssue`(`spaceId`: kotlin.String, `fingerprint`: kotlin.String): MandateView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_issue(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`fingerprint`),_status)
}.let {
    FfiConverterTypeMandateView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `mandatePreview`(`spaceId`: kotlin.String, `goal`: kotlin.String, `classes`: List<kotlin.String>, `sourceRefs`: List<kotlin.String>, `standing`: kotlin.Boolean): MandatePreviewView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_preview(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`goal`),
        FfiConverterSequenceString.lower(`classes`),
        FfiConverterSequenceString.lower(`sourceRefs`),
        FfiConverterBoolean.lower(`standing`),_status)
}.let {
    FfiConverterTypeMandatePreviewView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `mandateRevoke`(`id`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_revoke(
            it,
        FfiConverterString.lower(`id`),_status)
}
        }
    
    @Throws(TernException::class)override fun `mandateRun`(`id`: kotlin.String): MandateRunView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_run(
            it,
        FfiConverterString.lower(`id`),_status)
}.let {
    FfiConverterTypeMandateRunView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `mandateSchedule`(`id`: kotlin.String, `everyMinutes`: kotlin.UInt): MandateView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_schedule(
            it,
        FfiConverterString.lower(`id`),
        FfiConverterUInt.lower(`everyMinutes`),_status)
}.let {
    FfiConverterTypeMandateView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `mandateStyleEcho`(`id`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_style_echo(
            it,
        FfiConverterString.lower(`id`),_status)
}.let {
    FfiConverterString.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `mandateTick`(): List<MandateCheckView> =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandate_tick(
            it,_status)
}.let {
    FfiConverterSequenceTypeMandateCheckView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `mandates`(): List<MandateView> =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mandates(
            it,_status)
}.let {
    FfiConverterSequenceTypeMandateView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `markRead`(`spaceId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mark_read(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}
        }
    
    @Throws(TernException::class)override fun `markReadIn`(`spaceId`: kotlin.String, `channelId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_mark_read_in(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`channelId`),_status)
}
        }
    

    /*
     * Wraps a native object reached through pointer. Each method borrows that object for the length of
     * one native call, with callCounter keeping it alive until the call returns.
     */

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

    @Throws(TernException::class)override fun `morningBriefNow`(`spaceId`: kotlin.String, `utcOffsetMinutes`: kotlin.Int): MorningBriefView =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_morning_brief_now(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterInt.lower(`utcOffsetMinutes`),_status)
}.let {
    FfiConverterTypeMorningBriefView.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `myIdentityCard`(): IdentityCard =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_my_identity_card(
            it,_status)
}.let {
    FfiConverterTypeIdentityCard.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `myModeration`(`spaceId`: kotlin.String): List<ModCase> =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_my_moderation(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterSequenceTypeModCase.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `myRole`(`spaceId`: kotlin.String): MemberRole =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_my_role(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterTypeMemberRole.lift(it)
}
        }
    
    override fun `neuralEngineAvailable`(): kotlin.Boolean =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_neural_engine_available(
            it,_status)
}.let {
    FfiConverterBoolean.lift(it)
}
        }
    
    override fun `neuralModelPresent`(`modelPath`: kotlin.String): kotlin.Boolean =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_neural_model_present(
            it,
        FfiConverterString.lower(`modelPath`),_status)
}.let {
    FfiConverterBoolean.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `newestUnreadChannel`(`spaceId`: kotlin.String): kotlin.String? =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_newest_unread_channel(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterOptionalString.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `noteReplace`(`spaceId`: kotlin.String, `text`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_note_replace(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`text`),_status)
}
        }
    
    @Throws(TernException::class)override fun `noteText`(`spaceId`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_note_text(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}.let {
    FfiConverterString.lift(it)
}
        }
    
    override fun `notifyTyping`(`spaceId`: kotlin.String) =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_notify_typing(
            it,
        FfiConverterString.lower(`spaceId`),_status)
}
        }
    
    @Throws(TernException::class)override fun `openViewOnce`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String): ViewOnceMedia? =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_open_view_once(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`channelId`),
        FfiConverterString.lower(`messageId`),_status)
}.let {
    FfiConverterOptionalTypeViewOnceMedia.lift(it)
}
        }
    
    override fun `pageSize`(): kotlin.UInt =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_page_size(
            it,_status)
}.let {
    FfiConverterUInt.lift(it)
}
        }
    
    @Throws(TernException::class)override fun `pinMessage`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_pin_message(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`channelId`),
        FfiConverterString.lower(`messageId`),_status)
}
        }
    
    @Throws(TernException::class)override fun `pinnedMessages`(`spaceId`: kotlin.String, `channelId`: kotlin.String): List<MessageView> =
        callWithPointer {
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_pinned_messages(
            it,
        FfiConverterString.lower(`spaceId`),
        FfiConverterString.lower(`channelId`),_status)
}.let {
    FfiConverterSequenceTypeMessageView.lift(it)
}
        }
    

    // The client's call methods below each reserve a slot on the call counter, run a native call
    // through the library, check the call status, and release the slot again.

    override fun `plan`(): Plan {
        while (true) {
            val current = callCounter.get()
            // This is checked again on every retry, so an object destroyed while this thread was
            // looping fails here rather than going on to the native call.
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // At MAX_VALUE one more increment would wrap to a negative count. The loop exits
            // instead and the method throws the overflow error.
            if (current == Long.MAX_VALUE) {
                break
            }
            // compareAndSet is used rather than a plain increment. The increment only happens if
            // the count still holds the value just checked against zero and MAX_VALUE. If another
            // thread changed it in between, the loop rereads and checks again, so a count already
            // at zero is never raised.
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    // This is inside the try so that a failure while cloning still releases the
                    // slot. The native method receives this per-call clone, not the pointer field.
                    val clonedPointer = uniffiClonePointer()
                    // This method declares no error type, so the handler has no declared error to
                    // convert a failed status into.
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_plan(
                        clonedPointer,
                        status
                    )
                    // This must run before the result is used. The result has no meaning when the
                    // status reports a failure, and the handler decides which exception that
                    // failure becomes.
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    // This always runs, even when cloning, the native call or the status check
                    // throws, so a failed call still gives back its slot. If this decrement lands
                    // on zero, the object was released while the call ran, and this call performs
                    // the cleanup. No call can increment from zero, so among these calls at most
                    // one decrement returns zero.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Conversion happens after the slot is released. It uses only the returned value,
                // not the object pointer, so the count need not be held for it.
                return FfiConverterTypePlan.lift(value)
            }
        }
        // Reached only through the MAX_VALUE break; the destroyed case throws from inside the
        // loop.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `plusStatus`(): PlusStatus {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_plus_status(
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
                return FfiConverterTypePlusStatus.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)override fun `postMediaStatus`(`spaceId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `caption`: kotlin.String, `durationMs`: kotlin.Long): kotlin.String {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    // Declared native errors become TernException through this handler, matching
                    // the @Throws annotation.
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // Arguments are lowered in the order of the native signature: the cloned
                    // pointer first, status last. Swapping two String arguments would still
                    // compile but pass values to the wrong native parameters.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_post_media_status(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`mime`),
                        FfiConverterByteArray.lower(`bytes`),
                        FfiConverterString.lower(`caption`),
                        FfiConverterLong.lower(`durationMs`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The native side returns a String; its meaning is not shown here.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)override fun `postTextStatus`(`spaceId`: kotlin.String, `text`: kotlin.String, `background`: kotlin.String, `font`: kotlin.String): kotlin.String {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_post_text_status(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`text`),
                        FfiConverterString.lower(`background`),
                        FfiConverterString.lower(`font`),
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
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // Nothing comes back to lift. Success means the status check passed, and failure surfaces as
    // TernException.
    @Throws(TernException::class)override fun `presenceBeat`(`spaceId`: kotlin.String) {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_presence_beat(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This return runs only after the finally has released the slot; an exception from
                // the status check skips it.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // Same flow as presenceBeat, with a different native function and no result.
    @Throws(TernException::class)override fun `presenceLeave`(`spaceId`: kotlin.String) {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_presence_leave(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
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

    // The card String is lowered as is; any parsing happens on the native side, and errors come
    // back as TernException.
    @Throws(TernException::class)override fun `previewCard`(`card`: kotlin.String): ScannedCard {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_preview_card(
                        clonedPointer,
                        FfiConverterString.lower(`card`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeScannedCard.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This returns whatever Boolean the native side reports. It declares no error type, so the
    // null handler is used.
    override fun `prewarmNeuralModel`(`modelPath`: kotlin.String): kotlin.Boolean {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_prewarm_neural_model(
                        clonedPointer,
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
                // The raw native value is converted to a Kotlin Boolean only after the slot is
                // released.
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This declares no error type. Any failure in the status check still propagates as an
    // exception from uniffiCheckCallStatus rather than as a value.
    override fun `purchaseAvailability`(`spaceId`: kotlin.String): PurchaseAvailability {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_availability(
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
                return FfiConverterTypePurchaseAvailability.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This takes both ids as Strings and returns nothing; a rejected cancel surfaces only as
    // TernException.
    @Throws(TernException::class)override fun `purchaseCancel`(`spaceId`: kotlin.String, `previewId`: kotlin.String) {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_cancel(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`previewId`),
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

    // The four Strings are lowered in declaration order; a mix-up between keyId and signatureB64
    // would not be caught at compile time.
    @Throws(TernException::class)override fun `purchaseConfirm`(`spaceId`: kotlin.String, `previewId`: kotlin.String, `keyId`: kotlin.String, `signatureB64`: kotlin.String): PurchaseResultView {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_confirm(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`previewId`),
                        FfiConverterString.lower(`keyId`),
                        FfiConverterString.lower(`signatureB64`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypePurchaseResultView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // The export is returned as a String lifted from the native result.
    @Throws(TernException::class)override fun `purchaseDisputeExport`(`spaceId`: kotlin.String, `receiptId`: kotlin.String): kotlin.String {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_dispute_export(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`receiptId`),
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
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    /**
     * Get a purchase quote for the given items from a merchant.
     */
    @Throws(TernException::class)
    override fun `purchaseQuote`(`spaceId`: kotlin.String, `merchantAuthority`: kotlin.String, `items`: List<PurchaseItem>, `deliveryAddress`: kotlin.String): PurchasePreviewView {
        // The loop is identical to the other methods; only the lowered arguments and the converter
        // used for the result differ.
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_quote(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`merchantAuthority`),
                        FfiConverterSequenceTypePurchaseItem.lower(`items`),
                        FfiConverterString.lower(`deliveryAddress`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This converts the native result into a PurchasePreviewView after the slot is
                // released.
                return FfiConverterTypePurchasePreviewView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    /*
     * Each method below repeats the same guard: raise callCounter, call the native function, lower
     * callCounter, then free the native object if the count reached zero. A call that starts before
     * close() therefore keeps the native object alive until that call returns.
     */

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

    // Room, moderation and routine calls of TernClient that wrap the Rust library.
    // Each call holds the object alive through the shared call counter and then
    // runs the error check on the returned call status.

    // Renames a channel through the native library. A native error is rethrown as TernException
    // after the counter has been released.
    @Throws(TernException::class)override fun renameChannel(`spaceId`: kotlin.String, `channelId`: kotlin.String, `name`: kotlin.String) {
        // Check and increment the call counter, retrying on concurrent updates.
        while (true) {
            // The value can be stale by the time of the compareAndSet below, which is why the loop
            // retries rather than trusting this read.
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Adding one here would wrap to a negative count, so the loop stops and the overflow
            // exception below is thrown instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // This succeeds only if no other thread changed the counter since the read. A failed
            // swap loops back and rechecks for zero, so a call never starts on an object released
            // in between.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    // Taken inside the try, so a failure here still runs the decrement in finally.
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    // A fresh status per call, so one call's error code is never seen by another.
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_rename_channel(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`name`),
                        status)
                    // Throws the mapped TernException when the status reports failure, and the
                    // finally block still drops the count.
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    // No method here raises the counter from zero, so a call that brings it to
                    // zero is the last user and frees the native object.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Only a successful compareAndSet reaches this point, so each call runs the native
                // function exactly once.
                return
            }
        }
        // Reached only through the break on Long.MAX_VALUE, with the counter left unchanged.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Same guarded pattern as renameChannel, passing the fingerprint code and petname as strings.
    @Throws(TernException::class)override fun renameContact(`fingerprintCode`: kotlin.String, `petname`: kotlin.String) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_rename_contact(
                        ptr,
                        FfiConverterString.lower(`fingerprintCode`),
                        FfiConverterString.lower(`petname`),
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


    // Returns a string from the native call, with the same counter guard and error mapping as the
    // other methods.
    @Throws(TernException::class)override fun replaceInviteCode(`spaceId`: kotlin.String): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The try block is an expression. It yields the raw result only when the status
                // check passes, and the finally decrement runs before anything is returned.
                val value = try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_replace_invite_code(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after the counter is released, and it reads only the returned
                // value, not the object's pointer.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Same pattern, returning a ModCase lifted from the native result once the status check has
    // passed.
    @Throws(TernException::class)override fun reportMessage(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `reasonText`: kotlin.String): ModCase {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // If the status check throws, no value is produced, and the count is still
                // released in finally.
                val value = try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_report_message(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`reasonText`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Converted only on success, so a failed report never yields a partial ModCase.
                return FfiConverterTypeModCase.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Takes only the space id. Nothing is returned, so success shows only as the absence of a
    // TernException.
    @Throws(TernException::class)override fun resetRoomKeys(`spaceId`: kotlin.String) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reset_room_keys(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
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


    // The grant flag crosses the boundary through FfiConverterBoolean, and the three strings
    // through FfiConverterString.
    @Throws(TernException::class)override fun resolveModerationAppeal(`spaceId`: kotlin.String, `reportId`: kotlin.String, `grant`: kotlin.Boolean, `facts`: kotlin.String) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_resolve_moderation_appeal(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`reportId`),
                        FfiConverterBoolean.lower(`grant`),
                        FfiConverterString.lower(`facts`),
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


    // Passes only the object pointer and the status, so a failure can come only from the native
    // side.
    @Throws(TernException::class)override fun restoreAgents() {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_restore_agents(
                        ptr,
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


    // Same shape as resolveModerationAppeal without the grant flag: space id, report id and facts
    // as strings.
    @Throws(TernException::class)override fun reverseModerationDecision(`spaceId`: kotlin.String, `reportId`: kotlin.String, `facts`: kotlin.String) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reverse_moderation_decision(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`reportId`),
                        FfiConverterString.lower(`facts`),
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


    // Like restoreAgents, it takes no arguments beyond the pointer, and an error arrives as
    // TernException.
    @Throws(TernException::class)override fun revokeAllAgents() {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_revoke_all_agents(
                        ptr,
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


    // Returns a list built by FfiConverterSequenceTypeRoomIdentity from the raw result once the
    // status check has passed.
    @Throws(TernException::class)override fun roomIdentities(`spaceId`: kotlin.String): List<RoomIdentity> {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_room_identities(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The whole sequence is lifted at once after the counter is released.
                return FfiConverterSequenceTypeRoomIdentity.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Same flow as replaceInviteCode, returning the string the native call produced.
    @Throws(TernException::class)override fun roomInviteCard(`spaceId`: kotlin.String): kotlin.String {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_room_invite_card(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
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
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Returns nothing, so a native refusal is reported only as a TernException from the status
    // check.
    @Throws(TernException::class)override fun roomPhotoGate(`spaceId`: kotlin.String) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_room_photo_gate(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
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


    // Returns a RoomStanding lifted from the native result after the count is dropped.
    @Throws(TernException::class)override fun roomStanding(`spaceId`: kotlin.String): RoomStanding {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_room_standing(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeRoomStanding.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Unlike the other methods, this declares no @Throws, and its status check does not go through
    // TernException.ErrorHandler.
    override fun routines(`spaceId`: kotlin.String, `utcOffsetMinutes`: kotlin.Int): RoutinesView {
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
                    // This call reports no typed error.
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_routines(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterInt.lower(`utcOffsetMinutes`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The view is lifted after release, like the other value-returning calls.
                return FfiConverterTypeRoutinesView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // The Rust-backed calls below guard the call counter, clone the native pointer, and release
    // the handle when the last call ends.

    // Holds one extra reference on the native object while [block] runs; dropping the
    // last reference frees it through the cleanable.
    private inline fun <R> withCallCounter(block: (Pointer) -> R): R {
        // Lock-free acquire: read the count, then raise it only if no other thread changed it in
        // between. A failed compareAndSet loops and re-checks both limits.
        while (true) {
            val count = callCounter.get()
            // Zero means the last reference was dropped and the native object was cleaned. Raising
            // it from zero would hand out a freed pointer, so the call is refused.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Without this check, count + 1 would wrap to a negative value and the zero test would
            // no longer mark the object as destroyed.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                break
            }
        }
        try {
            // The pointer is taken only after the count is raised, so the object cannot reach zero
            // and be cleaned while this call holds it.
            return block(uniffiClonePointer())
        } finally {
            // Runs even when the block throws, so every successful acquire is paired with exactly
            // one release. If another holder dropped its reference during this call, this release
            // can be the last one, and it then frees the object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Runs one native call with a fresh status and lets [handler] turn a failed status into an exception.
    private inline fun <U, E : Exception> rustCall(handler: UniffiRustCallStatusErrorHandler<E>, call: (UniffiRustCallStatus) -> U): U {
        val status = UniffiRustCallStatus()
        // The result is read before the status is checked. If the handler raises for a failed
        // status, that result is never returned.
        val result = call(status)
        uniffiCheckCallStatus(handler, status)
        return result
    }

    override fun routinesActive(): Boolean =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_routines_active(
        it,
         status)
}
    }.let {
        // The lift runs after withCallCounter has returned, so converting the result happens
        // outside the counted section.
        FfiConverterBoolean.lift(it)
    }
    

    // Offset east of UTC in minutes. For example, UTC+5:30 is 330 and UTC-8 is -480.
    override fun routinesTick(`utcOffsetMinutes`: Int): List<NudgeView> =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_routines_tick(
        it,
        FfiConverterInt.lower(`utcOffsetMinutes`),status)
}
    }.let {
        FfiConverterSequenceTypeNudgeView.lift(it)
    }
    

    override fun savedMessages(): List<SavedMessage> =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_saved_messages(
        it,
         status)
}
    }.let {
        FfiConverterSequenceTypeSavedMessage.lift(it)
    }
    

    // Uses the same arguments as sendAttachment but returns a String rather than a MessageView.
    // Failures surface as TernException through its handler.
    @Throws(TernException::class)override fun sealAttachment(`spaceId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): String =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_seal_attachment(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`),status)
}
    }.let {
        FfiConverterString.lift(it)
    }
    

    // A null spaceId is lowered as an absent optional, not as a string. The limit is unsigned, so
    // it is never negative.
    override fun `search`(`query`: kotlin.String, `spaceId`: kotlin.String?, `limit`: kotlin.UInt): List<SearchHit> =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_search(
        it,
        FfiConverterString.lower(`query`), FfiConverterOptionalString.lower(`spaceId`), FfiConverterUInt.lower(`limit`),status)
}
    }.let {
        FfiConverterSequenceTypeSearchHit.lift(it)
    }
    

    override fun searchIsSemantic(): Boolean =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_search_is_semantic(
        it,
         status)
}
    }.let {
        FfiConverterBoolean.lift(it)
    }
    

    @Throws(TernException::class)override fun sendAttachment(`spaceId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_attachment(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    @Throws(TernException::class)override fun sendAttachmentIn(`spaceId`: kotlin.String, `channelId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_attachment_in(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    @Throws(TernException::class)override fun sendCaptionedAttachmentIn(`spaceId`: kotlin.String, `channelId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `caption`: kotlin.String): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_captioned_attachment_in(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`), FfiConverterString.lower(`caption`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    @Throws(TernException::class)override fun sendFileIn(`spaceId`: kotlin.String, `channelId`: kotlin.String, `fileName`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_file_in(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`fileName`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    @Throws(TernException::class)override fun sendMedia(`spaceId`: kotlin.String, `channelId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `viewOnce`: kotlin.Boolean): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_media(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`), FfiConverterBoolean.lower(`viewOnce`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    // Only fileName may be null here. The caption is always sent as a string, even when it is
    // empty.
    @Throws(TernException::class)override fun sendMediaCaptioned(`spaceId`: kotlin.String, `channelId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `viewOnce`: kotlin.Boolean, `caption`: kotlin.String, `fileName`: kotlin.String?): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_media_captioned(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`), FfiConverterBoolean.lower(`viewOnce`), FfiConverterString.lower(`caption`), FfiConverterOptionalString.lower(`fileName`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }

    /*
     * Wraps a native object behind `pointer`. Every method below follows the same protocol: take a use
     * on `callCounter`, call native code, release the use, and only then convert the result.
     */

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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_message(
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_message_in(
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_reply_in(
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_thread_reply(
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_view_once_in(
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_agent_limits(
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_agent_mode(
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_board_reminders(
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_disappearing(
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_invite_rules(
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_member_role(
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
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_morning_brief(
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_muted(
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

    // Every native call below holds a reference on callCounter for its duration;
    // the call that drops the counter to zero releases the native object through the cleaner.

    /**
     * Each method below has the same shape. It takes a reference, makes one native call with a
     * fresh status, and turns a failed status into an exception. It then gives the reference back
     * even if the call threw.
     */
    @Throws(TernException::class)override fun `setMyAvatar`(`spaceId`: kotlin.String, `jpeg`: kotlin.ByteArray) {
        // Lock-free acquire: read the count, check it, and retry the compare-and-set until no
        // other thread has changed it in between.
        while (true) {
            val count = callCounter.get()
            // Incrementing from zero would revive an object that was already released, so the call
            // is refused instead.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Checking before the increment keeps count + 1 from wrapping to a negative value,
            // which would get past the zero check on a later call.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            // A failed compare-and-set means another call or a release raced this one, so the loop
            // reads the count again.
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            // A new status per call keeps an error left by one native call from being read by
            // another.
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_my_avatar(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterByteArray.lower(`jpeg`),_status)
            // An error reported by the native side is thrown here as TernException. The finally
            // block still runs, so a failing call never keeps its reference.
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            // The decrement runs on both success and exception. If it reaches zero, no other
            // holder is left, so this call performs the release.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setMySpaceProfile`(`spaceId`: kotlin.String, `nickname`: kotlin.String?, `statusNote`: kotlin.String?) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_my_space_profile(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterOptionalString.lower(`nickname`), FfiConverterOptionalString.lower(`statusNote`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    /**
     * A null entitlement is passed through the optional converter. A PlusStatus is returned either
     * way unless the call throws.
     */
    @Throws(TernException::class)override fun `setPlusEntitlement`(`entitlement`: PlusEntitlement?): PlusStatus {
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
        // The try is used as an expression so the raw result leaves the finally block and is
        // converted only after the reference is given back.
        val value = try {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_plus_entitlement(
                uniffiClonePointer(), FfiConverterOptionalTypePlusEntitlement.lower(`entitlement`),_status)
            uniffiCheckCallStatus(TernException, _status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Lifting reads only the returned value, not the native object, so it runs after the
        // counter has been decremented.
        return FfiConverterTypePlusStatus.lift(value)
    }
    
    @Throws(TernException::class)override fun `setPushToken`(`tokenHex`: kotlin.String) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_push_token(
                uniffiClonePointer(), FfiConverterString.lower(`tokenHex`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * All three minute values cross as plain Ints, and this method checks no range on them.
     */
    @Throws(TernException::class)override fun `setQuietHours`(`spaceId`: kotlin.String, `startMinute`: kotlin.Int, `endMinute`: kotlin.Int, `utcOffsetMinutes`: kotlin.Int) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_quiet_hours(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterInt.lower(`startMinute`), FfiConverterInt.lower(`endMinute`), FfiConverterInt.lower(`utcOffsetMinutes`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setRoomPhoto`(`spaceId`: kotlin.String, `jpeg`: kotlin.ByteArray) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_room_photo(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterByteArray.lower(`jpeg`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setSpacePinned`(`spaceId`: kotlin.String, `pinned`: kotlin.Boolean) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_space_pinned(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterBoolean.lower(`pinned`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setStarred`(`spaceId`: kotlin.String, `messageId`: kotlin.String, `starred`: kotlin.Boolean) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_starred(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`messageId`), FfiConverterBoolean.lower(`starred`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    override fun `setStyleShownOnCard`(`shown`: kotlin.Boolean) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_style_shown_on_card(
                uniffiClonePointer(), FfiConverterBoolean.lower(`shown`),_status)
            // This differs from the other setters, which check against TernException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setVaulted`(`spaceId`: kotlin.String, `vaulted`: kotlin.Boolean) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_vaulted(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterBoolean.lower(`vaulted`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setVoipToken`(`tokenHex`: kotlin.String) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_voip_token(
                uniffiClonePointer(), FfiConverterString.lower(`tokenHex`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Throws(TernException::class)override fun `setup`(`displayName`: kotlin.String) {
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
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_setup(
                uniffiClonePointer(), FfiConverterString.lower(`displayName`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    /**
     * The result is lifted after the reference is returned, as in setPlusEntitlement.
     */
    @Throws(TernException::class)override fun `sidecarAsk`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `question`: kotlin.String, `modelPath`: kotlin.String): SidecarAnswer {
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
        val value = try {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_sidecar_ask(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`question`), FfiConverterString.lower(`modelPath`),_status)
            uniffiCheckCallStatus(TernException, _status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeSidecarAnswer.lift(value)
    }
    
    /**
     * Returns null when the native side yields no value for tag. The status is checked without
     * TernException, so no checked error is declared.
     */
    override fun `spaceForPushTag`(`tag`: kotlin.String): kotlin.String? {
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
        val value = try {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_space_for_push_tag(
                uniffiClonePointer(), FfiConverterString.lower(`tag`),_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Converted outside the try for the same reason as in setPlusEntitlement: the raw value no
        // longer needs the object.
        return FfiConverterOptionalString.lift(value)
    }

    /*
     * Handle to the native client object. Every native call takes a counted
     * reference to the object first and releases it afterwards; the release that
     * brings the count to zero runs the cleaner.
     */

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
    override fun `threadLatest`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `rootMessageId`: kotlin.String, `limit`: kotlin.UInt): ThreadView? {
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
    override fun `threadPage`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `rootMessageId`: kotlin.String, `start`: kotlin.UInt, `limit`: kotlin.UInt): ThreadView? {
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

    @Throws(TernException::class)
    override fun toggleReaction(`spaceId`: kotlin.String, `messageId`: kotlin.String, `emoji`: kotlin.String)
        = 
    callWithPointer {
    // Rust errors on this call are thrown as TernException, which matches the @Throws above.
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_toggle_reaction(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`messageId`),
            FfiConverterString.lower(`emoji`),_status)
}
    }
    

    
    @Throws(TernException::class)
    override fun toggleReactionIn(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `emoji`: kotlin.String)
        = 
    callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_toggle_reaction_in(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`channelId`),
            FfiConverterString.lower(`messageId`),
            FfiConverterString.lower(`emoji`),_status)
}
    }
    

    
    @Throws(TernException::class)
    override fun transcribeVoiceNote(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `language`: kotlin.String, `pcm16Le`: kotlin.ByteArray): TranscriptView =
        callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcribe_voice_note(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`channelId`),
            FfiConverterString.lower(`messageId`),
            FfiConverterString.lower(`language`),
            FfiConverterByteArray.lower(`pcm16Le`),_status)
}
    }
        .let {
            // The result is lifted after callWithPointer has returned and given back its count.
            // Lifting works on the returned value and does not use the pointer.
            FfiConverterTypeTranscriptView.lift(it)
        }
    
    
    /**
     * This also passes through callWithPointer, so it throws IllegalStateException once the object
     * has been destroyed.
     */
    override fun transcriptFor(`messageId`: kotlin.String): TranscriptView? =
        callWithPointer {
    // Methods without @Throws pass this handler because they declare no error type of their own.
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcript_for(it,
            FfiConverterString.lower(`messageId`),_status)
}
    }
        .let {
            // A missing transcript comes back as null.
            FfiConverterOptionalTypeTranscriptView.lift(it)
        }
    
    
    override fun transcriptionEngineLabel(`engineId`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcription_engine_label(it,
            FfiConverterString.lower(`engineId`),_status)
}
    }
        .let {
            FfiConverterString.lift(it)
        }
    
    
    override fun transcriptionModelPath(): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcription_model_path(it, _status)
}
    }
        .let {
            FfiConverterString.lift(it)
        }
    
    
    override fun transcriptionStatus(): TranscriptionStatus =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcription_status(it, _status)
}
    }
        .let {
            FfiConverterTypeTranscriptionStatus.lift(it)
        }
    
    
    @Throws(TernException::class)
    override fun transferAmountParse(`currency`: kotlin.String, `text`: kotlin.String): kotlin.Long =
        callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_amount_parse(it,
            FfiConverterString.lower(`currency`),
            FfiConverterString.lower(`text`),_status)
}
    }
        .let {
            // The Long is passed back exactly as the native call returned it.
            FfiConverterLong.lift(it)
        }
    
    
    /**
     * A Long such as the one returned by transferAmountParse is passed here as minor.
     */
    override fun transferAmountText(`currency`: kotlin.String, `minor`: kotlin.Long): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_amount_text(it,
            FfiConverterString.lower(`currency`),
            FfiConverterLong.lower(`minor`),_status)
}
    }
        .let {
            FfiConverterString.lift(it)
        }
    
    
    override fun transferAvailability(`spaceId`: kotlin.String): TransferAvailability =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_availability(it,
            FfiConverterString.lower(`spaceId`),_status)
}
    }
        .let {
            FfiConverterTypeTransferAvailability.lift(it)
        }
    
    
    @Throws(TernException::class)
    override fun transferCancel(`spaceId`: kotlin.String, `transferId`: kotlin.String): TransferView =
        callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_cancel(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`transferId`),_status)
}
    }
        .let {
            FfiConverterTypeTransferView.lift(it)
        }
    
    
    @Throws(TernException::class)
    override fun transferCancelPreview(`spaceId`: kotlin.String, `previewId`: kotlin.String)
        = 
    callWithPointer {
    // Like toggleReaction, this returns nothing, so no lift step follows.
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_cancel_preview(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`previewId`),_status)
}
    }
    

    
    @Throws(TernException::class)
    override fun transferConfirm(`spaceId`: kotlin.String, `previewId`: kotlin.String, `keyId`: kotlin.String, `signatureB64`: kotlin.String): TransferResultView =
        callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_confirm(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`previewId`),
            FfiConverterString.lower(`keyId`),
            FfiConverterString.lower(`signatureB64`),_status)
}
    }
        .let {
            FfiConverterTypeTransferResultView.lift(it)
        }

    // Every native call takes a reference on the call counter before cloning the native pointer and
    // gives it back afterwards; when the last reference is given back the native object is cleaned.

    override fun `transferIntentFromText`(`spaceId`: kotlin.String, `text`: kotlin.String, `origin`: kotlin.String): TransferIntentView {
        var count: Long
        // Retry until the counter moves up from exactly the value just read. If another thread
        // changes it between get and compareAndSet, the loop reads it again and repeats both
        // checks, so no call starts on a counter that has already reached 0.
        do {
            count = callCounter.get()
            // Zero means the last reference was already given back and the native object cleaned,
            // so the pointer must not be used again.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Refuse instead of letting count + 1 wrap to Long.MIN_VALUE. A wrapped counter would
            // never pass the decrement-to-zero test, so the native object would never be cleaned.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            // The pointer is cloned inside try, so the counter is still lowered if cloning throws.
            // The native function receives the clone, never the held pointer.
            val clonedPointer = uniffiClonePointer()
            // A fresh status for each call. The native function reports success or failure through
            // it, not through its return value.
            val status = UniffiRustCallStatus()
            // Arguments are lowered in the native function's parameter order, with the status
            // always last.
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_intent_from_text(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`text`),FfiConverterString.lower(`origin`),status)
            // The status is checked before the result is used. This method declares no
            // TernException, so a failure status goes to the null error handler and does not
            // surface as TernException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        } finally {
            // The reference is given back in finally, so the counter goes down even when cloning,
            // the native call or the status check throws. If this decrement reaches 0, this call
            // held the last reference, and the native object is cleaned here instead of when the
            // call began.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Lifting runs after the reference is given back, so a failure while converting the result
        // cannot leave the counter raised.
        return FfiConverterTypeTransferIntentView.lift(value)
    }

    override fun `transferKeyReplaceChallenge`(`keyId`: kotlin.String, `alg`: `ConfirmAlg`, `publicKeyB64`: kotlin.String): kotlin.String {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_key_replace_challenge(
                clonedPointer,
                FfiConverterString.lower(`keyId`),FfiConverterTypeConfirmAlg.lower(`alg`),FfiConverterString.lower(`publicKeyB64`),status)
            // This method declares no TernException, so a failure status is checked with the null
            // error handler.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }

    /**
     * A failure status comes back as TernException, matching this declaration.
     */
    @Throws(TernException::class)
    override fun `transferLimits`(): TransferLimitsView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_limits(
                clonedPointer,
                status)
            // TernException's handler turns a failure status into TernException before the result
            // is kept.
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeTransferLimitsView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferPayeeAdd`(`spaceId`: kotlin.String, `input`: `PayeeInput`): PayeeView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payee_add(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterTypePayeeInput.lower(`input`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypePayeeView.lift(value)
    }

    /**
     * atMs travels as a Long through FfiConverterLong. This method declares no TernException.
     */
    override fun `transferPayeeReleaseChallenge`(`payeeId`: kotlin.String, `last4`: kotlin.String, `atMs`: kotlin.Long): kotlin.String {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payee_release_challenge(
                clonedPointer,
                FfiConverterString.lower(`payeeId`),FfiConverterString.lower(`last4`),FfiConverterLong.lower(`atMs`),status)
            // A failure status goes to the null error handler because no error type is declared
            // here.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferPayeeReleaseHold`(`spaceId`: kotlin.String, `payeeId`: kotlin.String, `last4`: kotlin.String, `atMs`: kotlin.Long, `keyId`: kotlin.String, `signatureB64`: kotlin.String): PayeeView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payee_release_hold(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`payeeId`),FfiConverterString.lower(`last4`),FfiConverterLong.lower(`atMs`),FfiConverterString.lower(`keyId`),FfiConverterString.lower(`signatureB64`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypePayeeView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferPayeeRemove`(`spaceId`: kotlin.String, `payeeId`: kotlin.String) {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // There is no result to keep, so try is used as a statement. The counter handling is the
        // same as in the value-returning methods.
        try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payee_remove(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`payeeId`),status)
            // Any failure is raised here, inside try, so finally still gives the reference back
            // before the exception leaves the method.
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Throws(TernException::class)
    override fun `transferPayees`(): List<PayeeView> {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payees(
                clonedPointer,
                status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // The native result is lifted as a sequence of PayeeView after the counter has been
        // lowered.
        return FfiConverterSequenceTypePayeeView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferQuote`(`spaceId`: kotlin.String, `input`: TransferRequestInput): TransferPreviewView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_quote(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterTypeTransferRequestInput.lower(`input`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeTransferPreviewView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferReceiptExport`(`spaceId`: kotlin.String, `transferId`: kotlin.String): kotlin.String {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_receipt_export(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`transferId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferRefresh`(`spaceId`: kotlin.String, `transferId`: kotlin.String): TransferView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_refresh(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`transferId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeTransferView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferRegisterConfirmationKey`(`keyId`: kotlin.String, `alg`: `ConfirmAlg`, `publicKeyB64`: kotlin.String, `replaceSignatureB64`: kotlin.String) {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // Nothing is returned. Success means only that the status check passed.
        try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_register_confirmation_key(
                clonedPointer,
                FfiConverterString.lower(`keyId`),FfiConverterTypeConfirmAlg.lower(`alg`),FfiConverterString.lower(`publicKeyB64`),FfiConverterString.lower(`replaceSignatureB64`),status)
            // The failure status becomes TernException here, and finally still runs before it
            // propagates.
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Throws(TernException::class)
    override fun `transferSandboxAdvance`(`spaceId`: kotlin.String, `transferId`: kotlin.String): TransferView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_advance(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`transferId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeTransferView.lift(value)
    }

    // Generated wrappers for the client's transfer, translation, typing, channel and moderation
    // calls. Each wrapper guards the call counter, lowers its arguments, calls into the native
    // library and lifts the result.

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

    override fun `vaultedSpaces`() : List<SpaceView> {
        // Claims a slot in callCounter before touching the handle. A count of zero means the
        // client is already destroyed, so the call fails instead of reaching freed native memory.
        // If compareAndSet loses a race with another thread, the loop rereads the count and tries
        // again.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Long.MAX_VALUE is the ceiling: one more increment would wrap the counter to a
            // negative value. The loop breaks and throws instead, so the count stays within range.
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    // Cloning the pointer inside the try block means a throw here still goes
                    // through the finally and releases the slot.
                    val ptr = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_vaulted_spaces(
                        ptr, status)
                    // The status is checked before the result is used. This handler is given only
                    // to calls that declare no TernException.
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    // The slot is released in finally, so a failing call still drops its count. If
                    // the client was destroyed while this call was running, this is the last
                    // holder and it frees the handle here.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after the slot is released and the handle may already be freed. It
                // must therefore work only on the returned buffer and never on the client's
                // pointer.
                return FfiConverterSequenceTypeSpaceView.lift(value)
            }
        }
        // Reached only when the counter sits at Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `verifyAppleAnswer`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `question`: kotlin.String, `draft`: AppleDraft) : SidecarAnswer {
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
                    val ptr = uniffiClonePointer()
                    // TernException.ErrorHandler turns an error reported by the native side into a
                    // thrown TernException, which is why this method is declared
                    // @Throws(TernException::class).
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_verify_apple_answer(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`channelId`),FfiConverterString.lower(`question`),FfiConverterTypeAppleDraft.lower(`draft`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The answer is decoded from the buffer only after the status check has passed.
                return FfiConverterTypeSidecarAnswer.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `verifyAppleCatchUp`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `draft`: AppleDraft) : NeuralDigest {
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
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_verify_apple_catch_up(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`channelId`),FfiConverterTypeAppleDraft.lower(`draft`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeNeuralDigest.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `verifyAppleReply`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `draft`: AppleDraft) : SuggestionSet {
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
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_verify_apple_reply(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`channelId`),FfiConverterTypeAppleDraft.lower(`draft`),status)
                    uniffiCheckCallStatus(handler, status)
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
     * Marks a status as viewed.
     */
    @Throws(TernException::class)override fun `viewStatus`(`spaceId`: kotlin.String, `statusId`: kotlin.String) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // There is no return value to lift, so the status check is the only way a
                    // failure reaches the caller.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_view_status(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`statusId`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Returns only after the slot is released in finally. A thrown TernException skips
                // this line but still runs the release.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `voiceAnnounce`(`spaceId`: kotlin.String, `roomId`: kotlin.String, `leaving`: kotlin.Boolean) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_voice_announce(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`roomId`),FfiConverterBoolean.lower(`leaving`),status)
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
     * Returns the voice heartbeat interval in seconds.
     */
    override fun `voiceHeartbeatSecs`() : kotlin.UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val secs: Int
                try {
                    val ptr = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    // The native function returns the interval as a plain Int.
                    // FfiConverterUInt.lift reads it as the declared UInt.
                    secs = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_voice_heartbeat_secs(
                        ptr, status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting a plain Int needs no buffer, so running after the handle may be freed
                // does not matter here.
                return FfiConverterUInt.lift(secs)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `voiceRoomCreate`(`spaceId`: kotlin.String, `name`: kotlin.String) : kotlin.String {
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
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_voice_room_create(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`name`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The new room's identifier comes back as a string buffer and is decoded after the
                // slot is released.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `voiceRooms`(`spaceId`: kotlin.String) : List<VoiceRoomView> {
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
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_voice_rooms(
                        ptr, FfiConverterString.lower(`spaceId`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeVoiceRoomView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `whoIsAround`(`spaceId`: kotlin.String) : List<Occupant> {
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
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_who_is_around(
                        ptr, FfiConverterString.lower(`spaceId`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeOccupant.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    /**
     * Writes your avatar for the space; `avatar` may be null.
     */
    @Throws(TernException::class)override fun `writeAvatar`(`spaceId`: kotlin.String, `avatar`: kotlin.String?) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_write_avatar(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterOptionalString.lower(`avatar`),status)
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
     * Writes the shared room photo for the space; `photo` may be null.
     */
    @Throws(TernException::class)override fun `writeRoomPhoto`(`spaceId`: kotlin.String, `photo`: kotlin.String?) {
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
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_write_room_photo(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterOptionalString.lower(`photo`),status)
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
