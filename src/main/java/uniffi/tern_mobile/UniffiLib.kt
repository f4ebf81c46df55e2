/*
 * Binds the native tern_mobile library to Kotlin through JNA: each interface method is matched by
 * name to an exported C symbol, and a helper picks which library name to load. The companion
 * lazily creates one shared UniffiLib and one UniffiCleaner, so native code is resolved on first
 * use rather than when the interface is first referenced. Object entries take a TernClient pointer
 * from a constructor or clone and must eventually hand it to the free entry. Calls that do real
 * work report errors through a UniffiRustCallStatus the native side fills in, which callers must
 * inspect before trusting the return value. Returned RustBuffers belong to the caller until
 * released, and the checksum and contract-version entries let these declarations be checked
 * against the loaded binary.
 */
package uniffi.tern_mobile

import com.sun.jna.Library
import com.sun.jna.Pointer

@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "tern_mobile"
}

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal interface UniffiLib : Library {
    /**
     * Both members are process-wide singletons shared by every caller. Each is built on first
     * access, so touching the companion for one does not create the other.
     */
    companion object {
        /**
         * by lazy defaults to Kotlin's synchronized mode, so when several threads reach INSTANCE
         * together uniffiLibraryLoader runs once and all of them get the same object. If the
         * loader throws, nothing is cached: the exception reaches that caller, and the next access
         * runs the loader again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            uniffiLibraryLoader()
        }

        /**
         * One UniffiCleaner, created by UniffiCleaner.create() on its first request and then
         * reused by everything that reads CLEANER. Nothing here creates a second one.
         */
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    /**
     * Returns another pointer to the same native TernClient. UniFFI clones an object handle by
     * raising its reference count rather than copying its state. Every pointer obtained from a
     * constructor or from this call must reach the free entry exactly once. Freeing one twice, or
     * using one after its free, corrupts the shared count.
     */
    fun uniffi_tern_mobile_fn_clone_ternclient(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Pointer
    /**
     * Releases the one reference held by `ptr`. After this returns, that pointer must not go to
     * any other entry, though other clones of the same object stay valid until they are freed too.
     */
    fun uniffi_tern_mobile_fn_free_ternclient(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Creates a TernClient for the directory encoded in dataDir and returns its pointer, which the
     * caller then owns. The string crosses as a RustBuffer of serialized bytes. When the status
     * reports an error, the returned pointer is not a usable object and should be discarded.
     */
    fun uniffi_tern_mobile_fn_constructor_ternclient_new(`dataDir`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Pointer
    /**
     * Second constructor, following the same ownership rules as the plain one. Its four arguments,
     * dataDir, storeKeyB64, keystore and problem, are all RustBuffers. Kotlin's type checker
     * therefore cannot catch two of them swapped, and only the parameter order keeps them apart.
     */
    fun uniffi_tern_mobile_fn_constructor_ternclient_open_sealed(`dataDir`: RustBuffer.ByValue,
    `storeKeyB64`: RustBuffer.ByValue,
    `keystore`: RustBuffer.ByValue,
    `problem`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Pointer
    /**
     * JNA must lay out every scalar width here exactly: confidence is a 32-bit Float, while
     * audioSeconds and transcribeSeconds are 64-bit Doubles. JNA binds by symbol name alone, so a
     * width that disagrees with the native signature is not rejected at bind time. Instead the
     * arguments are misread, and that kind of drift is what the checksum entries further down are
     * there to reveal. The result is a caller-owned RustBuffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_accept_platform_transcript(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `engineId`: RustBuffer.ByValue,
    `language`: RustBuffer.ByValue,
    `reportedLanguage`: RustBuffer.ByValue,
    `confidence`: Float,
    `audioSeconds`: Double,
    `transcribeSeconds`: Double,
    `text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns Unit, so whether the report was acted on shows only in the status argument. A caller
     * that skips checking it cannot tell success from failure.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_act_on_report(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `reportId`: RustBuffer.ByValue,
    `outcome`: RustBuffer.ByValue,
    `ground`: RustBuffer.ByValue,
    `rule`: RustBuffer.ByValue,
    `facts`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Space-scoped reads like this one take only the pointer and a serialized spaceId. The answer
     * comes back as a RustBuffer that the caller decodes and then releases once through
     * ffi_tern_mobile_rustbuffer_free.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_active_statuses(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * In UniFFI's encoding, strings, optionals, lists and records all cross as serialized
     * RustBuffers. So card, petname and replacing look identical here even if one of them is
     * optional. Argument buffers are taken over by the native side and must not be freed again by
     * the caller.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_add_contact(`ptr`: Pointer,
    `card`: RustBuffer.ByValue,
    `petname`: RustBuffer.ByValue,
    `replacing`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Clearing a claim returns nothing and reports only through status, unlike age_claim_record
     * just below, which hands back a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_age_claim_clear(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * validForDays is a plain signed 32-bit Int, so the day count is bounded by Int range. band
     * and method are serialized buffers whose accepted values are decided natively.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_age_claim_record(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `band`: RustBuffer.ByValue,
    `method`: RustBuffer.ByValue,
    `validForDays`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_age_status(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * limit is a signed 32-bit Int on the Kotlin side. If the native parameter is unsigned, a
     * Kotlin value of -1 arrives as 4294967295 instead of being refused at the boundary.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_agent_actions(`ptr`: Pointer,
    `limit`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes nothing but the pointer. The whole export comes back in one RustBuffer, so its size is
     * bounded only by what the native side chooses to serialize.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_agent_actions_export(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Locking needs no argument and returns nothing. The unlock entry below needs keyB64 and
     * returns a buffer, so a caller can lock without holding any key.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_agent_custody_lock(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_agent_custody_status(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_custody_unlock(`ptr`: Pointer,
    `keyB64`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * delegate, delegations, identity_card, policy, revoke, rotate and style each take exactly one
     * serialized spaceId after the pointer. Their only differences at this boundary are the symbol
     * name and whether a result buffer comes back.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_agent_delegate(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_delegations(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_identity_card(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_policy(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes two buffers in a fixed order, spaceId then authority. Both are opaque at this boundary
     * and are only forwarded.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_agent_present(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `authority`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * agent_profile and agent_profile_options take no space argument. agent_profile_save below
     * needs both a spaceId and an edit buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_agent_profile(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_profile_options(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_profile_save(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `edit`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Needs only the pointer, unlike agent_revoke, which is scoped by spaceId. A caller choosing
     * between them must pick the right scope, since both accept any pointer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_agent_revocation_bundle(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_revoke(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_rotate(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_agent_style(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * appleOptIn is a Byte because UniFFI lowers a Boolean to an 8-bit value, 1 for true and 0 for
     * false. apple and modelPath are serialized buffers, and the selected tier returns as a
     * caller-owned buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_ai_tier(`ptr`: Pointer,
    `apple`: RustBuffer.ByValue,
    `appleOptIn`: Byte,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes a tier as a serialized buffer and returns a label buffer. Since argument buffers are
     * handed over, a tier value used twice must be lowered into a fresh buffer each time.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_ai_tier_label(`ptr`: Pointer,
    `tier`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Lists join requests without a space argument, while join_requests further down narrows the
     * list to one spaceId. Both return buffers.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_all_join_requests(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The apple_ask_context and apple_catch_up_context entries share the spaceId-then-channelId
     * scoping of verify_apple_answer and verify_apple_catch_up near the end. The verify entries
     * additionally take a draft, and verify_apple_answer also takes a question.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_apple_ask_context(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_apple_catch_up_context(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_apple_status_note(`ptr`: Pointer,
    `status`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Approving and declining a join request share the same shape, spaceId then requestId, and
     * both return Unit. A swapped pair of buffers is not caught here, and the outcome is visible
     * only through status.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_approve_join_request(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `requestId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Takes a confirm buffer and returns Unit, so the native side alone judges whether confirm is
     * acceptable. A refusal surfaces only as an error in the status.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_at_rest_start_fresh(`ptr`: Pointer,
    `confirm`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_at_rest_status(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Maps an attachmentId to a result buffer without any space or channel argument, so the id
     * alone must be enough for the native side to find the attachment.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_attachment_path_for(`ptr`: Pointer,
    `attachmentId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * billing_checkout_url and billing_claim both take only a spaceId and return a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_billing_checkout_url(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_billing_claim(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Blocking and unblocking take the same spaceId and member pair and return Unit.
     * blocked_members just below reads the current list back per space.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_block_member(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `member`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_blocked_members(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The widest board entry: seven serialized buffers plus amountMinor, a Long that keeps the
     * full signed 64-bit range. JNA matches parameters by position only. The order kind, text,
     * detail, whenText, amountMinor, currency, cadence must therefore stay exactly as the native
     * export lists them.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_board_add(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `kind`: RustBuffer.ByValue,
    `text`: RustBuffer.ByValue,
    `detail`: RustBuffer.ByValue,
    `whenText`: RustBuffer.ByValue,
    `amountMinor`: Long,
    `currency`: RustBuffer.ByValue,
    `cadence`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Confirming a suggestion returns a buffer, while dismissing the same suggestionId returns
     * Unit. Only confirm produces data for the caller to read and release.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_board_confirm(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `suggestionId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_board_dismiss(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `suggestionId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_board_post_digest(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_board_remove(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `entryId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * done is a Byte holding a lowered Boolean, 1 for true and 0 for false. The entry returns
     * Unit, so the caller re-reads the board to see the change.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_board_set_done(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `entryId`: RustBuffer.ByValue,
    `done`: Byte,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * call_apply, desk_call and the transfer entries all take a single buffer named input, and
     * each expects its own serialized shape. A buffer built for one is not interchangeable with
     * another even though the Kotlin types match.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_call_apply(`ptr`: Pointer,
    `input`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes only the pointer and returns a buffer, so whatever diagnostics it reports come
     * entirely from native state at the moment of the call.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_call_diagnostics(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Passes one line as a serialized buffer and returns Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_call_note(`ptr`: Pointer,
    `line`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * call_poll and call_pump share an identical signature, a spaceId in and a buffer out. Only
     * the exported symbol name tells them apart.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_call_poll(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_call_pump(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Rings a target within a space and returns Unit. Whether the ring went out is readable only
     * through status.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_call_ring(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `target`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Eight arguments bound by position: five serialized buffers for spaceId, callId, to, kind and
     * payload, then sdpMid as a buffer and sdpMlineIndex as a raw 32-bit Int. Reordering sdpMid
     * and sdpMlineIndex would not compile-fail on the native side. It would pass an Int where a
     * RustBuffer struct is expected.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_call_signal(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `callId`: RustBuffer.ByValue,
    `to`: RustBuffer.ByValue,
    `kind`: RustBuffer.ByValue,
    `payload`: RustBuffer.ByValue,
    `sdpMid`: RustBuffer.ByValue,
    `sdpMlineIndex`: Int,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * call_snapshot, call_tick and calls all take nothing beyond the pointer and status, so each
     * result depends only on the client's native state when called.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_call_snapshot(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_call_tick(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_calls(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * cancel_sidecar takes no request id, so it acts on whatever sidecar work the client has in
     * progress. sidecar_ask near the end is what starts such work for a space and channel.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_cancel_sidecar(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Four catch-up entries. Two are scoped to a space, with an _in form adding channelId, and two
     * add a modelPath in their _neural forms. All four return a caller-owned buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_catch_me_up(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_catch_me_up_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_catch_me_up_neural(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_catch_me_up_neural_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Several ways to read a channel: latest with a limit, the full channel_messages list, a page
     * from start with limit, and page_around a messageId with separate before and after Int
     * counts. Every count here is a signed 32-bit Int.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_channel_latest(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `limit`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_channel_messages(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_channel_page(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `start`: Int,
    `limit`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_channel_page_around(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `before`: Int,
    `after`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Lists a space's channels. create_channel and rename_channel elsewhere in the interface take
     * the same spaceId first.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_channels(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Clearing an avatar or room photo takes only the spaceId and returns Unit. Setting one goes
     * through the set_ and write_ entries near the end with an image buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_clear_my_avatar(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_clear_recent_emoji(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_clear_room_photo(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * One of the few entries that returns a raw Int instead of a buffer, so its result needs no
     * release.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_clear_space_for_me(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Int
    /**
     * utcOffsetMinutes is a signed Int of minutes, so an offset of five and a half hours ahead is
     * 330 and five hours behind is -300. The same parameter recurs in the brief, reminder,
     * routine, quiet-hour and board-reminder entries.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_companion_counts(`ptr`: Pointer,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns a Byte rather than a buffer. UniFFI lifts a Boolean from it by testing for non-zero,
     * so 1 reads as true and 0 as false.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_companion_proactive_take(`ptr`: Pointer,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * Starting a companion session takes no input, while companion_turn below passes one text
     * buffer per turn. Both return buffers.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_companion_session_start(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_companion_turn(`ptr`: Pointer,
    `text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Connection state and contacts are read without any space argument and return buffers.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_connection_state(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_contacts(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_create_channel(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `name`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Creating a space needs only a name buffer, and create_channel just above needs the spaceId
     * as well as a name. Both return a buffer the caller must release.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_create_space(`ptr`: Pointer,
    `name`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_decline_join_request(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `requestId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Several actions come in a base form and an _in form that inserts channelId after spaceId:
     * delete_message, edit_message, mark_read, toggle_reaction, send_message, send_attachment and
     * catch_me_up. Calling the base form with channel-shaped arguments shifts every later buffer
     * by one position.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_delete_message(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_delete_message_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * kind and deviceId are both buffers, so their order is fixed only by position. The choice
     * result comes back as a buffer, while desk_audio_devices below lists the options.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_desk_audio_choose(`ptr`: Pointer,
    `kind`: RustBuffer.ByValue,
    `deviceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_desk_audio_devices(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_desk_call(`ptr`: Pointer,
    `input`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * desk_calls_available, desk_calls_start, desk_screen_access and desk_screen_access_request
     * each return a single Byte. They carry yes/no answers the same way as the other Byte results
     * here.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_desk_calls_available(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_tern_mobile_fn_method_ternclient_desk_calls_start(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_tern_mobile_fn_method_ternclient_desk_screen_access(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_tern_mobile_fn_method_ternclient_desk_screen_access_request(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_tern_mobile_fn_method_ternclient_desk_screen_diag(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * afterSeq is a 64-bit Long, so sequence values need not wrap at Int's 2,147,483,647.
     * desk_video_frame further down uses the same identity and afterSeq shape.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_desk_screen_frame(`ptr`: Pointer,
    `identity`: RustBuffer.ByValue,
    `afterSeq`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * maxWidth is a plain Int next to the sourceId buffer, and the thumbnail returns in a buffer
     * the caller releases.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_desk_screen_thumbnail(`ptr`: Pointer,
    `sourceId`: RustBuffer.ByValue,
    `maxWidth`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_desk_screens(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Starting a share takes a sourceId and returns a buffer, reading the share state takes
     * nothing, and stopping returns Unit. Stop therefore reports failure only through status.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_desk_share_start(`ptr`: Pointer,
    `sourceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_desk_share_state(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_desk_share_stop(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_desk_video_frame(`ptr`: Pointer,
    `identity`: RustBuffer.ByValue,
    `afterSeq`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Reads a channel's disappearing setting. set_disappearing further down writes it with ttlMs
     * as a Long, since millisecond spans outgrow Int quickly: 30 days is 2,592,000,000 ms, above
     * Int's 2,147,483,647.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_disappearing(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_display_name(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * newBody is the last argument in both edit forms. The _in form puts channelId between spaceId
     * and messageId.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_edit_message(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `newBody`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_edit_message_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `newBody`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Filing an appeal takes spaceId, reportId and a note. The entries that resolve or reverse
     * decisions further down take a facts buffer in place of the note.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_file_moderation_appeal(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `reportId`: RustBuffer.ByValue,
    `note`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Contacts are addressed by fingerprintCode, not by space. forget_contact and rename_contact
     * both key on it and return Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_forget_contact(`ptr`: Pointer,
    `fingerprintCode`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Five buffers in the order from-space, from-channel, messageId, to-space, to-channel.
     * Swapping the from and to pairs still passes every type check and would point the forward the
     * other way.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_forward_message(`ptr`: Pointer,
    `fromSpaceId`: RustBuffer.ByValue,
    `fromChannelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `toSpaceId`: RustBuffer.ByValue,
    `toChannelId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_hide_message(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * household_board and household_digest take only a spaceId. board_post_digest above takes the
     * same single argument but belongs to the board entries.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_household_board(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_household_digest(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * is_configured and is_quiesced each return a Byte flag. quiesce and setup, which change those
     * states, return Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_is_configured(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_tern_mobile_fn_method_ternclient_is_quiesced(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_tern_mobile_fn_method_ternclient_join_requests(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Joining needs a name and a code and returns a buffer, while leave_space needs only the
     * spaceId and returns Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_join_space(`ptr`: Pointer,
    `name`: RustBuffer.ByValue,
    `code`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_leave_space(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * enabled is a lowered Boolean Byte, sitting between two buffers. detail follows it.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_login_start_recorded(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `enabled`: Byte,
    `detail`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Mandates are mostly addressed by id alone: check_now, checks, revoke, run, schedule and
     * style_echo. Only issue and preview take a spaceId, and mandate_tick and mandates take
     * nothing beyond the pointer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_check_now(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_checks(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_issue(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `fingerprint`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * standing is a Byte flag after four buffers. classes and sourceRefs are serialized buffers
     * whose element layout is set by the native side.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_preview(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `goal`: RustBuffer.ByValue,
    `classes`: RustBuffer.ByValue,
    `sourceRefs`: RustBuffer.ByValue,
    `standing`: Byte,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_revoke(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_run(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * everyMinutes is a signed Int. A daily schedule expressed in minutes would be 24 × 60 = 1440.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_schedule(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    `everyMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_style_echo(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_mandate_tick(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_mandates(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * mark_read has an _in form scoped to a channel, while mark_unread exists only at space level.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_mark_read(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_mark_read_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_mark_unread(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * member_list and members share the same spaceId-in, buffer-out signature and differ only in
     * symbol name.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_member_list(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_members(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Memory entries are keyed by id for confirm and forget, while accept takes a noticed buffer
     * and remember builds a new item.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_memory_accept(`ptr`: Pointer,
    `noticed`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_memory_classes(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_memory_confirm(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_memory_export(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_memory_forget(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_memory_items(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * aboutMinor is a Byte flag placed after the two buffers memoryClass and statement.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_memory_remember(`ptr`: Pointer,
    `memoryClass`: RustBuffer.ByValue,
    `statement`: RustBuffer.ByValue,
    `aboutMinor`: Byte,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_messages(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Adds a modelPath after spaceId and reportId. The moderation read entries just below take
     * only a spaceId.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_moderation_ai_note(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `reportId`: RustBuffer.ByValue,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_moderation_cases(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_moderation_log(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_moderation_queue(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Runs the brief immediately for a space with the caller's utcOffsetMinutes. set_morning_brief
     * further down stores the enabled flag and minute.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_morning_brief_now(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes only the pointer. my_moderation and my_role below are per-space views and need a
     * spaceId.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_my_identity_card(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_my_moderation(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_my_role(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * neural_engine_available, neural_model_present and prewarm_neural_model each return a Byte.
     * The last two take the same modelPath buffer that the neural catch-up and suggestion entries
     * use.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_neural_engine_available(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_tern_mobile_fn_method_ternclient_neural_model_present(`ptr`: Pointer,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * Returns the newest unread channel for a space as a buffer. The result may encode absence,
     * depending on how the native side serializes it.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_newest_unread_channel(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * note_replace writes the whole text for a space and returns Unit, and note_text reads it back
     * as a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_note_replace(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_note_text(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Typing notices are sent per space with no channel argument. typing_users further down reads
     * the space's typing list.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_notify_typing(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Opening a view-once item takes space, channel and message ids and returns a buffer.
     * send_view_once_in near the send entries creates such items.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_open_view_once(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns a raw Int from native state with only the pointer as input. thread_page_size further
     * down does the same for threads.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_page_size(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Int
    /**
     * Pinning and unpinning take spaceId, channelId and messageId and return Unit, and
     * pinned_messages reads the resulting list per channel.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_pin_message(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_pinned_messages(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * plan and plus_status take no arguments. set_plus_entitlement further down is the entry that
     * changes entitlement and returns a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_plan(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_plus_status(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * durationMs is a Long of milliseconds after the mime, bytes and caption buffers. The media
     * bytes themselves cross in one serialized buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_post_media_status(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    `caption`: RustBuffer.ByValue,
    `durationMs`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Text statuses carry text, background and font as three buffers after spaceId.
     * active_statuses and view_status handle reading.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_post_text_status(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `text`: RustBuffer.ByValue,
    `background`: RustBuffer.ByValue,
    `font`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Presence is maintained by repeated beats per space and ended with presence_leave. Both
     * return Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_presence_beat(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_presence_leave(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Previews a card without storing it, going by the signature: it returns a buffer and takes no
     * petname, unlike add_contact.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_preview_card(`ptr`: Pointer,
    `card`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_prewarm_neural_model(`ptr`: Pointer,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * The purchase entries follow a quote, confirm or cancel, then receipts order keyed by
     * previewId and receiptId. Confirm needs keyId and signatureB64, so a confirmation key is
     * expected to be registered first through purchase_register_confirmation_key.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_purchase_availability(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_purchase_cancel(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `previewId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_purchase_confirm(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `previewId`: RustBuffer.ByValue,
    `keyId`: RustBuffer.ByValue,
    `signatureB64`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_purchase_dispute_export(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `receiptId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_purchase_quote(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `merchantAuthority`: RustBuffer.ByValue,
    `items`: RustBuffer.ByValue,
    `deliveryAddress`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_purchase_receipts(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Registers keyId, alg and publicKeyB64 and returns Unit. The transfer counterpart further
     * down takes an extra replaceSignatureB64.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_purchase_register_confirmation_key(`ptr`: Pointer,
    `keyId`: RustBuffer.ByValue,
    `alg`: RustBuffer.ByValue,
    `publicKeyB64`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * ceilingMinor and expiresMs are 64-bit Longs and assuredAdult is a Byte flag.
     * merchantAllowlist is a serialized buffer between them, so the two Longs are not adjacent in
     * the argument order.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_purchase_sandbox_provision(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `currency`: RustBuffer.ByValue,
    `ceilingMinor`: Long,
    `expiresMs`: Long,
    `merchantAllowlist`: RustBuffer.ByValue,
    `assuredAdult`: Byte,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * push_tag_of maps a space to a tag. space_for_push_tag and stale_push_tags further down map
     * tags back, the latter taking a whole tags buffer at once.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_push_tag_of(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns Unit. is_quiesced above reports the resulting state as a Byte.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_quiesce(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * recent_emoji reads up to limit entries, record_emoji_use adds one, and clear_recent_emoji
     * above empties the list.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_recent_emoji(`ptr`: Pointer,
    `limit`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * reconnect_now takes no relay argument. start_sync further down is the entry that receives
     * relayUrl.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_reconnect_now(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_record_emoji_use(`ptr`: Pointer,
    `emoji`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_reflect_now(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * A reminder needs text, whenText, repeat and utcOffsetMinutes. reminder_preview takes the
     * same whenText, repeat and offset without text, so the two can be compared for one input.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_reminder_add(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `text`: RustBuffer.ByValue,
    `whenText`: RustBuffer.ByValue,
    `repeat`: RustBuffer.ByValue,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Cancelling uses only the reminder id, with no space. reminders below lists them given only
     * an offset.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_reminder_cancel(`ptr`: Pointer,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_reminder_preview(`ptr`: Pointer,
    `whenText`: RustBuffer.ByValue,
    `repeat`: RustBuffer.ByValue,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_reminders(`ptr`: Pointer,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Removing a member takes spaceId then member and returns Unit, as blocking does, so the two
     * differ only in symbol name at this level.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_remove_member(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `member`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_rename_channel(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `name`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_rename_contact(`ptr`: Pointer,
    `fingerprintCode`: RustBuffer.ByValue,
    `petname`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Returns the new code in a buffer. set_invite_rules further down takes ttlMs as a Long and
     * oneUse as a Byte flag.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_replace_invite_code(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_report_message(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `reasonText`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes only a spaceId and returns Unit. Whether the keys were reset is known only from
     * status.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_reset_room_keys(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * grant is a Byte flag between reportId and facts. Reversing a decision, just below, takes the
     * same ids and facts without the flag.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_resolve_moderation_appeal(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `reportId`: RustBuffer.ByValue,
    `grant`: Byte,
    `facts`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * restore_agents and revoke_all_agents act on every agent at once, take no space argument and
     * return Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_restore_agents(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_reverse_moderation_decision(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `reportId`: RustBuffer.ByValue,
    `facts`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_revoke_all_agents(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * room_identities, room_invite_card and room_standing are per-space reads returning buffers.
     * room_photo_gate returns Unit, so its check shows only as an error or success in status.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_room_identities(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_room_invite_card(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_room_photo_gate(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_room_standing(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * routines needs a spaceId and offset, routines_active returns a Byte flag, and routines_tick
     * takes only the offset.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_routines(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_routines_active(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_tern_mobile_fn_method_ternclient_routines_tick(`ptr`: Pointer,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Saved messages take no space argument. set_starred further down marks them with a spaceId,
     * messageId and a Byte flag.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_saved_messages(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Sealing takes the same spaceId, mime, bytes and durationMs sequence as send_attachment below
     * but is a separate export returning its own buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_seal_attachment(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    `durationMs`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * query comes before spaceId, the reverse of most entries, and limit is an Int.
     * search_is_semantic reports the mode as a Byte.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_search(`ptr`: Pointer,
    `query`: RustBuffer.ByValue,
    `spaceId`: RustBuffer.ByValue,
    `limit`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_search_is_semantic(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * session_info and failure_class take only the pointer and each return a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_session_info(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_failure_class(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The send entries differ in argument order, not just count. send_captioned_attachment_in puts
     * caption after durationMs, send_file_in puts fileName before mime, and send_media_captioned
     * ends with viewOnce, caption, fileName. Each call must follow its own export's order.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_send_attachment(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    `durationMs`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_send_attachment_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    `durationMs`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_send_captioned_attachment_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    `durationMs`: Long,
    `caption`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_send_file_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `fileName`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * viewOnce is a Byte flag after the Long durationMs. The captioned form below keeps that
     * prefix and appends caption and fileName.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_send_media(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    `durationMs`: Long,
    `viewOnce`: Byte,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_send_media_captioned(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    `durationMs`: Long,
    `viewOnce`: Byte,
    `caption`: RustBuffer.ByValue,
    `fileName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * send_message and send_message_in return a buffer, which the caller must release once even
     * when the result is not needed.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_send_message(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `body`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_send_message_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `body`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * send_reply_in takes body before replyToMessageId, while send_thread_reply below puts
     * rootMessageId before body and replyToMessageId after it.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_send_reply_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `body`: RustBuffer.ByValue,
    `replyToMessageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_send_thread_reply(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `rootMessageId`: RustBuffer.ByValue,
    `body`: RustBuffer.ByValue,
    `replyToMessageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_send_view_once_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `mime`: RustBuffer.ByValue,
    `bytes`: RustBuffer.ByValue,
    `durationMs`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Agent limits are set once without a space, and set_agent_mode takes spaceId, capability and
     * mode buffers.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_set_agent_limits(`ptr`: Pointer,
    `limits`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_agent_mode(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `capability`: RustBuffer.ByValue,
    `mode`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Argument order here is enabled, minute, spaceId, utcOffsetMinutes, with the flag and minute
     * before the space. set_morning_brief below uses the same order.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_set_board_reminders(`ptr`: Pointer,
    `enabled`: Byte,
    `minute`: Int,
    `spaceId`: RustBuffer.ByValue,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * ttlMs is a Long. A value of one day is 86,400,000, which still fits in Int, but a month
     * would not.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_set_disappearing(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `ttlMs`: Long,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_invite_rules(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `ttlMs`: Long,
    `oneUse`: Byte,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The role is a serialized buffer after spaceId and member, and the accepted role values are
     * decided natively.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_set_member_role(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `member`: RustBuffer.ByValue,
    `role`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_morning_brief(`ptr`: Pointer,
    `enabled`: Byte,
    `minute`: Int,
    `spaceId`: RustBuffer.ByValue,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * set_muted, set_space_pinned, set_vaulted and set_style_shown_on_card each take a single Byte
     * flag and return Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_set_muted(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `muted`: Byte,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * set_my_avatar and set_room_photo take a jpeg buffer, while write_avatar and write_room_photo
     * near the end take avatar and photo buffers. They are distinct exports with the same shape.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_set_my_avatar(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `jpeg`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_my_space_profile(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `nickname`: RustBuffer.ByValue,
    `statusNote`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_plus_entitlement(`ptr`: Pointer,
    `entitlement`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Push and VoIP tokens are each passed as a single tokenHex buffer and return Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_set_push_token(`ptr`: Pointer,
    `tokenHex`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * startMinute, endMinute and utcOffsetMinutes are three Ints in a row. JNA cannot detect them
     * swapped, since all three have the same type.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_set_quiet_hours(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `startMinute`: Int,
    `endMinute`: Int,
    `utcOffsetMinutes`: Int,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_room_photo(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `jpeg`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_space_pinned(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `pinned`: Byte,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_starred(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `starred`: Byte,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_style_shown_on_card(`ptr`: Pointer,
    `shown`: Byte,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_vaulted(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `vaulted`: Byte,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_set_voip_token(`ptr`: Pointer,
    `tokenHex`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Takes a displayName and returns Unit. display_name above reads the value back as a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_setup(`ptr`: Pointer,
    `displayName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * sidecar_ask takes question and modelPath after the space and channel ids. cancel_sidecar
     * takes nothing to identify which request it stops.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_sidecar_ask(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `question`: RustBuffer.ByValue,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_space_for_push_tag(`ptr`: Pointer,
    `tag`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_space_home(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_space_profiles(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * spaces takes no flag and spaces_impl takes vaultedOnly as a Byte. vaulted_spaces further
     * down is a third route with no argument.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_spaces(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_spaces_impl(`ptr`: Pointer,
    `vaultedOnly`: Byte,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_stale_push_tags(`ptr`: Pointer,
    `tags`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * start_sync receives the relayUrl as a serialized string and returns Unit.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_start_sync(`ptr`: Pointer,
    `relayUrl`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * observer is a Long, not an object: UniFFI passes a callback object as a handle number. The
     * native side later calls back through the SpaceObserver vtable installed by
     * uniffi_tern_mobile_fn_init_callback_vtable_spaceobserver, so that vtable must be installed
     * before an observer can be called.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_subscribe(`ptr`: Pointer,
    `observer`: Long,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Suggestions are scoped to space and channel and take a modelPath, like the neural catch-up
     * entries.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_suggest_replies(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Thread reads mirror the channel ones with rootMessageId added. There is latest with a limit,
     * page with start and limit, and thread_root_of to find the root for any messageId.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_thread_latest(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `rootMessageId`: RustBuffer.ByValue,
    `limit`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * messageIds is one serialized buffer holding many ids, so the whole set is marked in one
     * crossing.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_thread_marks(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageIds`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_thread_page(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `rootMessageId`: RustBuffer.ByValue,
    `start`: Int,
    `limit`: Int,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_thread_page_size(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Int
    fun uniffi_tern_mobile_fn_method_ternclient_thread_root_of(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_toggle_reaction(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `emoji`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_toggle_reaction_in(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `emoji`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The audio arrives as pcm16Le bytes in one buffer, after the space, channel, message and
     * language buffers.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transcribe_voice_note(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `language`: RustBuffer.ByValue,
    `pcm16Le`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * transcript_for looks up by messageId alone, and the transcription_* entries below report
     * model path, engine label and status without a space argument.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transcript_for(`ptr`: Pointer,
    `messageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transcription_engine_label(`ptr`: Pointer,
    `engineId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transcription_model_path(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transcription_status(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * One of the few entries returning a raw Long. It parses text in a currency into a number, and
     * transfer_amount_text below turns a minor Long and currency back into text.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_amount_parse(`ptr`: Pointer,
    `currency`: RustBuffer.ByValue,
    `text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_amount_text(`ptr`: Pointer,
    `currency`: RustBuffer.ByValue,
    `minor`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Transfers move through quote, confirm with keyId and signatureB64, then refresh, cancel and
     * receipt export keyed by transferId. transfer_tick advances pending work without any id.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_availability(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_cancel(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `transferId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Cancelling a preview returns Unit, while transfer_cancel above, keyed by transferId, returns
     * a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_cancel_preview(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `previewId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_confirm(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `previewId`: RustBuffer.ByValue,
    `keyId`: RustBuffer.ByValue,
    `signatureB64`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * origin is a third buffer after spaceId and text. The result is a serialized intent the
     * caller decodes.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_intent_from_text(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `text`: RustBuffer.ByValue,
    `origin`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Produces a challenge for keyId, alg and publicKeyB64. transfer_register_confirmation_key
     * takes the same three plus replaceSignatureB64, so a key replacement needs this challenge
     * answered first.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_key_replace_challenge(`ptr`: Pointer,
    `keyId`: RustBuffer.ByValue,
    `alg`: RustBuffer.ByValue,
    `publicKeyB64`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_limits(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Payees are added per space with an input buffer and removed by payeeId. transfer_payees
     * lists them without a space argument.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_payee_add(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `input`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The release challenge takes payeeId, last4 and atMs, a Long. transfer_payee_release_hold
     * repeats those three and adds spaceId, keyId and signatureB64, so both calls need the same
     * atMs value.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_payee_release_challenge(`ptr`: Pointer,
    `payeeId`: RustBuffer.ByValue,
    `last4`: RustBuffer.ByValue,
    `atMs`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_payee_release_hold(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `payeeId`: RustBuffer.ByValue,
    `last4`: RustBuffer.ByValue,
    `atMs`: Long,
    `keyId`: RustBuffer.ByValue,
    `signatureB64`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_payee_remove(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `payeeId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_payees(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_quote(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `input`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_receipt_export(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `transferId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_refresh(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `transferId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_register_confirmation_key(`ptr`: Pointer,
    `keyId`: RustBuffer.ByValue,
    `alg`: RustBuffer.ByValue,
    `publicKeyB64`: RustBuffer.ByValue,
    `replaceSignatureB64`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The sandbox entries advance a transfer, confirm a preview, release a hold and register a
     * desk key. The desk key registration takes nothing beyond the pointer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_advance(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `transferId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_desk_confirm(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `previewId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_desk_release_hold(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `payeeId`: RustBuffer.ByValue,
    `last4`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_register_desk_key(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Setting limits is per space and returns a buffer, while transfer_limits above reads them
     * with no space argument.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_set_limits(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `limits`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfer_tick(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_transfers(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * phoneLanguage and modelPath follow the three message ids. The translation returns as a
     * caller-owned buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_translate_message(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    `phoneLanguage`: RustBuffer.ByValue,
    `modelPath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes only a spaceId, and the export comes back as a single buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_transparency_export(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_typing_users(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_unblock_member(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `member`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Unloading the neural and speech models returns Unit and takes no model path, so each acts on
     * whatever model is loaded.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_unload_neural_model(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_unload_speech_model(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Reads channel file info without any space argument and returns a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_unloaded_channel_files(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_unpin_message(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `messageId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_vaulted_spaces(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_verify_apple_answer(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `question`: RustBuffer.ByValue,
    `draft`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_verify_apple_catch_up(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `draft`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_verify_apple_reply(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `channelId`: RustBuffer.ByValue,
    `draft`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_view_status(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `statusId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * leaving is a Byte flag after spaceId and roomId, so one entry handles both announcing and
     * leaving a voice room.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_voice_announce(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `roomId`: RustBuffer.ByValue,
    `leaving`: Byte,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Returns the interval as a raw Int of seconds rather than a buffer.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_voice_heartbeat_secs(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus): Int
    /**
     * Voice rooms are created with a name per space and listed with voice_rooms. who_is_around
     * reads per space in the same shape.
     */
    fun uniffi_tern_mobile_fn_method_ternclient_voice_room_create(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `name`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_voice_rooms(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_who_is_around(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_method_ternclient_write_avatar(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `avatar`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_tern_mobile_fn_method_ternclient_write_room_photo(`ptr`: Pointer,
    `spaceId`: RustBuffer.ByValue,
    `photo`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The func_ entries take no TernClient pointer, so they can be called before any client
     * exists. They still report through the status argument.
     */
    fun uniffi_tern_mobile_fn_func_call_room_id(`callId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_func_call_target_member(`callId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * invite_link builds from code and roomName, and parse_invite_link takes text back into a
     * serialized result.
     */
    fun uniffi_tern_mobile_fn_func_invite_link(`code`: RustBuffer.ByValue,
    `roomName`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * awaitingSinceMs and nowMs are both Longs supplied by the caller.
     */
    fun uniffi_tern_mobile_fn_func_join_wait(`roomName`: RustBuffer.ByValue,
    `awaitingSinceMs`: Long,
    `nowMs`: Long,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_tern_mobile_fn_func_parse_invite_link(`text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes nothing but the status and returns a raw Int.
     */
    fun uniffi_tern_mobile_fn_func_sfu_call_cap(uniffi_out_err: UniffiRustCallStatus): Int
    /**
     * Installs the table of Kotlin function pointers the native side uses to call SpaceObserver
     * methods. It takes no status argument.
     */
    fun uniffi_tern_mobile_fn_init_callback_vtable_spaceobserver(`vtable`: UniffiVTableCallbackInterfaceSpaceObserver): Unit
    /**
     * Allocates a native buffer of `size` bytes, passed as a Long. The result is owned by the
     * caller until it is handed to a native entry or to the free entry.
     */
    fun ffi_tern_mobile_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Builds a RustBuffer from foreign bytes described by a ForeignBytes struct, passed by value.
     * The returned buffer lives in native memory and follows the same ownership rule as any other
     * returned buffer.
     */
    fun ffi_tern_mobile_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Releases a RustBuffer. Each buffer returned by the native side must pass through here
     * exactly once, unless it is handed back as an argument, which transfers it.
     */
    fun ffi_tern_mobile_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Grows a buffer by `additional` bytes and returns the resulting buffer. The buffer passed in
     * is given up, and only the returned one may be used or freed afterward.
     */
    fun ffi_tern_mobile_rustbuffer_reserve(`buf`: RustBuffer.ByValue,
    `additional`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Returns the FFI contract version as an Int with no status argument, so it can be checked
     * before any call that relies on the RustBuffer or status layouts.
     */
    fun ffi_tern_mobile_uniffi_contract_version(): Int
    /**
     * Each result type gets the same four-entry protocol. Poll with a continuation callback and
     * callbackData until the callback signals ready, then call complete once to get the value and
     * status, then free the handle. cancel asks the future to stop, but the handle still has to be
     * freed.
     */
    fun ffi_tern_mobile_rust_future_poll_u8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_u8(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_u8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * u8 and i8 both complete as Kotlin Byte, so an unsigned 200 reads back as -56 (200 - 256)
     * until converted with toUByte.
     */
    fun ffi_tern_mobile_rust_future_poll_i8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_i8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * u16 completes as a signed Short, so an unsigned 40000 reads back as -25536 (40000 - 65536).
     */
    fun ffi_tern_mobile_rust_future_poll_u16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_u16(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_u16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Short
    /**
     * i16 shares the Short return type with u16 above. Only the symbol decides whether the bits
     * are signed.
     */
    fun ffi_tern_mobile_rust_future_poll_i16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_i16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Short
    /**
     * u32 completes as a signed Int, so 3,000,000,000 reads back as -1,294,967,296 (3,000,000,000
     * - 4,294,967,296).
     */
    fun ffi_tern_mobile_rust_future_poll_u32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_u32(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_u32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun ffi_tern_mobile_rust_future_poll_i32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_i32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * u64 completes as a Long, so values above 9,223,372,036,854,775,807 appear negative unless
     * read with toULong.
     */
    fun ffi_tern_mobile_rust_future_poll_u64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_u64(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_u64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_tern_mobile_rust_future_poll_i64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_i64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Long
    /**
     * f32 completes as a Float and f64 below as a Double, matching the widths used for confidence
     * and the seconds values in accept_platform_transcript.
     */
    fun ffi_tern_mobile_rust_future_poll_f32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_f32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Float
    fun ffi_tern_mobile_rust_future_poll_f64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_f64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Double
    /**
     * Pointer futures complete with an object pointer that the caller then owns, under the same
     * clone and free rules as a constructor result.
     */
    fun ffi_tern_mobile_rust_future_poll_pointer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_pointer(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_pointer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    /**
     * A completed RustBuffer future hands the caller a buffer that must be released through
     * ffi_tern_mobile_rustbuffer_free.
     */
    fun ffi_tern_mobile_rust_future_poll_rust_buffer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_rust_buffer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Void futures still go through complete, which returns Unit, because the status argument is
     * the only place an error can appear.
     */
    fun ffi_tern_mobile_rust_future_poll_void(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_free_void(`handle`: Long,
    ): Unit
    fun ffi_tern_mobile_rust_future_complete_void(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Each checksum entry returns a 16-bit value derived natively from one export's signature.
     * Comparing it with the value the Kotlin side expects shows whether the declarations above and
     * the loaded binary were built from the same interface. None of them take a status argument.
     */
    fun uniffi_tern_mobile_checksum_func_call_room_id(
    ): Short
    fun uniffi_tern_mobile_checksum_func_call_target_member(
    ): Short
    fun uniffi_tern_mobile_checksum_func_invite_link(
    ): Short
    fun uniffi_tern_mobile_checksum_func_join_wait(
    ): Short
    fun uniffi_tern_mobile_checksum_func_parse_invite_link(
    ): Short
    fun uniffi_tern_mobile_checksum_func_sfu_call_cap(
    ): Short
    /**
     * Constructor checksums are separate from method checksums, so a changed argument list for new
     * or open_sealed shows up on its own entry.
     */
    fun uniffi_tern_mobile_checksum_constructor_ternclient_new(
    ): Short
    fun uniffi_tern_mobile_checksum_constructor_ternclient_open_sealed(
    ): Short
    /**
     * Method checksums follow the name pattern method_ternclient_ plus the method name, matching
     * the fn_method_ternclient_ symbols above one for one.
     */
    fun uniffi_tern_mobile_checksum_method_ternclient_accept_platform_transcript(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_act_on_report(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_active_statuses(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_add_contact(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_age_claim_clear(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_age_claim_record(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_age_status(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_actions(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_actions_export(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_custody_lock(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_custody_status(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_custody_unlock(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_delegate(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_delegations(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_identity_card(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_policy(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_present(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_profile(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_profile_options(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_profile_save(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_revocation_bundle(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_revoke(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_rotate(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_agent_style(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_ai_tier(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_ai_tier_label(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_all_join_requests(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_apple_ask_context(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_apple_catch_up_context(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_apple_status_note(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_approve_join_request(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_at_rest_start_fresh(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_at_rest_status(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_attachment_path_for(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_billing_checkout_url(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_billing_claim(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_block_member(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_blocked_members(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_board_add(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_board_confirm(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_board_dismiss(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_board_post_digest(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_board_remove(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_board_set_done(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_apply(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_diagnostics(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_note(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_poll(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_pump(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_ring(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_signal(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_snapshot(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_call_tick(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_calls(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_cancel_sidecar(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_catch_me_up(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_catch_me_up_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_catch_me_up_neural(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_catch_me_up_neural_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_channel_latest(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_channel_messages(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_channel_page(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_channel_page_around(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_channels(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_clear_my_avatar(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_clear_recent_emoji(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_clear_room_photo(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_clear_space_for_me(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_companion_counts(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_companion_proactive_take(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_companion_session_start(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_companion_turn(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_connection_state(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_contacts(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_create_channel(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_create_space(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_decline_join_request(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_delete_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_delete_message_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_audio_choose(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_audio_devices(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_call(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_calls_available(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_calls_start(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_screen_access(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_screen_access_request(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_screen_diag(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_screen_frame(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_screen_thumbnail(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_screens(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_share_start(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_share_state(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_share_stop(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_desk_video_frame(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_disappearing(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_display_name(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_edit_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_edit_message_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_file_moderation_appeal(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_forget_contact(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_forward_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_hide_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_household_board(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_household_digest(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_is_configured(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_is_quiesced(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_join_requests(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_join_space(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_leave_space(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_login_start_recorded(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_check_now(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_checks(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_issue(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_preview(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_revoke(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_run(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_schedule(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_style_echo(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandate_tick(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mandates(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mark_read(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mark_read_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_mark_unread(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_member_list(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_members(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_memory_accept(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_memory_classes(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_memory_confirm(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_memory_export(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_memory_forget(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_memory_items(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_memory_remember(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_messages(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_moderation_ai_note(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_moderation_cases(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_moderation_log(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_moderation_queue(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_morning_brief_now(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_my_identity_card(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_my_moderation(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_my_role(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_neural_engine_available(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_neural_model_present(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_newest_unread_channel(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_note_replace(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_note_text(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_notify_typing(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_open_view_once(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_page_size(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_pin_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_pinned_messages(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_plan(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_plus_status(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_post_media_status(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_post_text_status(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_presence_beat(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_presence_leave(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_preview_card(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_prewarm_neural_model(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_purchase_availability(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_purchase_cancel(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_purchase_confirm(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_purchase_dispute_export(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_purchase_quote(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_purchase_receipts(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_purchase_register_confirmation_key(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_purchase_sandbox_provision(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_push_tag_of(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_quiesce(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_recent_emoji(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_reconnect_now(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_record_emoji_use(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_reflect_now(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_reminder_add(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_reminder_cancel(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_reminder_preview(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_reminders(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_remove_member(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_rename_channel(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_rename_contact(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_replace_invite_code(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_report_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_reset_room_keys(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_resolve_moderation_appeal(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_restore_agents(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_reverse_moderation_decision(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_revoke_all_agents(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_room_identities(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_room_invite_card(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_room_photo_gate(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_room_standing(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_routines(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_routines_active(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_routines_tick(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_saved_messages(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_seal_attachment(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_search(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_search_is_semantic(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_attachment(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_attachment_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_captioned_attachment_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_file_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_media(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_media_captioned(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_message_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_reply_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_thread_reply(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_send_view_once_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_agent_limits(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_agent_mode(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_board_reminders(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_disappearing(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_invite_rules(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_member_role(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_morning_brief(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_muted(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_my_avatar(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_my_space_profile(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_plus_entitlement(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_push_token(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_quiet_hours(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_room_photo(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_space_pinned(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_starred(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_style_shown_on_card(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_vaulted(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_set_voip_token(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_setup(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_sidecar_ask(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_space_for_push_tag(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_space_home(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_space_profiles(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_spaces(
    ): Short
    /**
     * spaces and spaces_impl have separate checksums, so a change to the vaultedOnly flag's type
     * would show only in this one.
     */
    fun uniffi_tern_mobile_checksum_method_ternclient_spaces_impl(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_stale_push_tags(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_start_sync(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_subscribe(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_suggest_replies(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_thread_latest(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_thread_marks(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_thread_page(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_thread_page_size(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_thread_root_of(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_toggle_reaction(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_toggle_reaction_in(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transcribe_voice_note(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transcript_for(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transcription_engine_label(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transcription_model_path(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transcription_status(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_amount_parse(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_amount_text(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_availability(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_cancel(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_cancel_preview(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_confirm(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_intent_from_text(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_key_replace_challenge(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_limits(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_payee_add(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_payee_release_challenge(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_payee_release_hold(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_payee_remove(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_payees(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_quote(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_receipt_export(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_refresh(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_register_confirmation_key(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_sandbox_advance(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_sandbox_desk_confirm(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_sandbox_desk_release_hold(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_sandbox_register_desk_key(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_set_limits(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfer_tick(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transfers(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_translate_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_transparency_export(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_typing_users(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_unblock_member(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_unload_neural_model(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_unload_speech_model(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_unloaded_channel_files(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_unpin_message(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_vaulted_spaces(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_verify_apple_answer(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_verify_apple_catch_up(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_verify_apple_reply(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_view_status(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_voice_announce(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_voice_heartbeat_secs(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_voice_room_create(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_voice_rooms(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_who_is_around(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_write_avatar(
    ): Short
    fun uniffi_tern_mobile_checksum_method_ternclient_write_room_photo(
    ): Short
    /**
     * The checksum for the SpaceObserver callback method on_space_changed covers the
     * Kotlin-implemented side reached through the vtable installed by
     * uniffi_tern_mobile_fn_init_callback_vtable_spaceobserver.
     */
    fun uniffi_tern_mobile_checksum_method_spaceobserver_on_space_changed(
    ): Short
}
