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
    
    
}
