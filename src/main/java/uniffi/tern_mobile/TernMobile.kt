package uniffi.tern_mobile

// The package's top-level functions: pure helpers of the core that need no TernClient.

/** The room a call id belongs to, or null when the id names none. */
fun `callRoomId`(`callId`: kotlin.String): kotlin.String? =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_func_call_room_id(
        FfiConverterString.lower(`callId`),_status)
}.let {
    FfiConverterOptionalString.lift(it)
}

/** The member a one-to-one call id is aimed at, or null when it names none. */
fun `callTargetMember`(`callId`: kotlin.String): kotlin.String? =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_func_call_target_member(
        FfiConverterString.lower(`callId`),_status)
}.let {
    FfiConverterOptionalString.lift(it)
}

/** The invite link for a room's code and name. */
fun `inviteLink`(`code`: kotlin.String, `roomName`: kotlin.String): kotlin.String =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_func_invite_link(
        FfiConverterString.lower(`code`),
        FfiConverterString.lower(`roomName`),_status)
}.let {
    FfiConverterString.lift(it)
}

/** Where an outbound join request stands, given when it was sent and the current time. */
fun `joinWait`(`roomName`: kotlin.String, `awaitingSinceMs`: kotlin.Long, `nowMs`: kotlin.Long): JoinWait =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_func_join_wait(
        FfiConverterString.lower(`roomName`),
        FfiConverterLong.lower(`awaitingSinceMs`),
        FfiConverterLong.lower(`nowMs`),_status)
}.let {
    FfiConverterTypeJoinWait.lift(it)
}

/** The invite in a pasted link or bare code, or null when the text holds none. */
@Throws(TernException::class)
fun `parseInviteLink`(`text`: kotlin.String): InviteLinkView? =
    uniffiRustCallWithError(TernException) { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_func_parse_invite_link(
        FfiConverterString.lower(`text`),_status)
}.let {
    FfiConverterOptionalTypeInviteLinkView.lift(it)
}

/** How many people an SFU call holds. */
fun `sfuCallCap`(): kotlin.Int =
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_func_sfu_call_cap(_status)
}.let {
    FfiConverterInt.lift(it)
}
