package com.prinoza

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import uniffi.tern_mobile.ContactView
import uniffi.tern_mobile.IdentityCard
import uniffi.tern_mobile.MemberRole
import uniffi.tern_mobile.MemberView
import uniffi.tern_mobile.ModCase
import uniffi.tern_mobile.ModGround
import uniffi.tern_mobile.ModLogEntry
import uniffi.tern_mobile.ModOutcome
import uniffi.tern_mobile.ModStatus
import uniffi.tern_mobile.RoomIdentity
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.ScannedCard

/**
 * Rooms as their members see them: standing, members and roles, identity cards and contacts,
 * presence and moderation. Thin calls into [TernStore.client]; a write returns its Result, whose
 * failure the screens word through [reason], and refreshes the store.
 */
object RoomStore {
    private var appCtx: Context? = null

    /** An invite link opened with the app, waiting for the join sheet. */
    val pendingJoinCode = MutableStateFlow<String?>(null)

    fun init(context: Context) {
        appCtx = context.applicationContext
    }

    /** The text a screen shows for a refusal. */
    fun reason(error: Throwable): String = error.message ?: error.javaClass.simpleName

    /** Where I stand in a room; MEMBER on error. */
    fun roomStanding(spaceId: String): RoomStanding =
        runCatching { TernStore.client.roomStanding(spaceId) }.getOrDefault(RoomStanding.MEMBER)

    /** The room's members with their roles. Empty on error. */
    fun memberList(spaceId: String): List<MemberView> =
        runCatching { TernStore.client.memberList(spaceId) }.getOrDefault(emptyList())

    /** The name shown for a key in this room: my contact's name, else the name it claims. */
    fun memberName(spaceId: String, did: String): String =
        roomIdentities(spaceId).firstOrNull { it.fingerprint == did }
            ?.let { it.contactName.ifBlank { it.claimedName } } ?: did

    fun myRole(spaceId: String): MemberRole = TernStore.myRole(spaceId)

    /** Every key in the room and how far it is trusted. Empty on error. */
    fun roomIdentities(spaceId: String): List<RoomIdentity> =
        runCatching { TernStore.client.roomIdentities(spaceId) }.getOrDefault(emptyList())

    fun setMemberRole(spaceId: String, member: String, role: MemberRole): Result<Unit> =
        runCatching { TernStore.client.setMemberRole(spaceId, member, role) }.also { TernStore.refresh() }

    fun removeMember(spaceId: String, member: String): Result<Unit> =
        runCatching { TernStore.client.removeMember(spaceId, member) }.also { TernStore.refresh() }

    /** A new invite code for the room; the old one stops working. */
    fun replaceInviteCode(spaceId: String): Result<String> =
        runCatching { TernStore.client.replaceInviteCode(spaceId) }.also { TernStore.refresh() }

    fun resetRoomKeys(spaceId: String): Result<Unit> =
        runCatching { TernStore.client.resetRoomKeys(spaceId) }.also { TernStore.refresh() }

    /** My nickname and status in one room. */
    fun setMySpaceProfile(spaceId: String, nickname: String, statusNote: String): Result<Unit> =
        runCatching { TernStore.client.setMySpaceProfile(spaceId, nickname, statusNote) }.also { TernStore.refresh() }

    /** My identity card; null until it can be read. */
    fun myIdentityCard(): IdentityCard? = runCatching { TernStore.client.myIdentityCard() }.getOrNull()

    /** Saved contacts. Empty on error. */
    fun contacts(): List<ContactView> = runCatching { TernStore.client.contacts() }.getOrDefault(emptyList())

    /** Save an identity card as a contact; [replacing] names the entry a changed key replaces. A blank
     *  petname keeps the card's own name. */
    fun addContact(card: String, petname: String, replacing: String? = null): Result<ContactView> =
        runCatching { TernStore.client.addContact(card, petname.ifBlank { null }, replacing) }.also { TernStore.refresh() }

    fun renameContact(fingerprint: String, petname: String): Result<Unit> =
        runCatching { TernStore.client.renameContact(fingerprint, petname) }.also { TernStore.refresh() }

    /** What a scanned or pasted card is, before anything is saved. */
    fun previewCard(card: String): Result<ScannedCard> = runCatching { TernStore.client.previewCard(card) }

    /** Ask to join the room a room card invites to (a card without a name joins as "Room"), then
     *  ask for that room to be opened. */
    fun addRoomFromCard(card: String): Result<Unit> =
        previewCard(card).mapCatching { c ->
            TernStore.openRoomRequest.value = TernStore.joinRoom(c.name.ifEmpty { "Room" }, c.inviteCode).getOrThrow()
        }

    /** The room a beat was last sent for, left at once when sharing is turned off. */
    private var present: String? = null

    /** Whether people in my rooms see that I have their room open. Kept on this device; on by
     *  default. */
    var sharePresence: Boolean
        get() = appCtx?.getSharedPreferences("tern-ui", Context.MODE_PRIVATE)?.getBoolean("sharePresence", true) ?: true
        set(on) {
            appCtx?.getSharedPreferences("tern-ui", Context.MODE_PRIVATE)?.edit()?.putBoolean("sharePresence", on)?.apply()
            if (!on) present?.let(::presenceLeave)
        }

    /** Say I have the room open; nothing is sent while presence is not shared. */
    fun presenceBeat(spaceId: String) {
        if (!sharePresence) return
        present = spaceId
        runCatching { TernStore.client.presenceBeat(spaceId) }
    }

    fun presenceLeave(spaceId: String) {
        if (present == spaceId) present = null
        runCatching { TernStore.client.presenceLeave(spaceId) }
    }

    /** Seconds a presence beat lasts; 30 on error. */
    fun heartbeatSecs(): Long = runCatching { TernStore.client.voiceHeartbeatSecs().toLong() }.getOrDefault(30L)

    /** Reports waiting for a moderator. Empty on error. */
    fun moderationQueue(spaceId: String): List<ModCase> =
        runCatching { TernStore.client.moderationQueue(spaceId) }.getOrDefault(emptyList())

    /** Every report of the room. Empty on error. */
    fun moderationCases(spaceId: String): List<ModCase> =
        runCatching { TernStore.client.moderationCases(spaceId) }.getOrDefault(emptyList())

    /** Decisions about my messages and reports I filed. Empty on error. */
    fun myModeration(spaceId: String): List<ModCase> =
        runCatching { TernStore.client.myModeration(spaceId) }.getOrDefault(emptyList())

    fun moderationLog(spaceId: String): List<ModLogEntry> =
        runCatching { TernStore.client.moderationLog(spaceId) }.getOrDefault(emptyList())

    /** The room's signed transparency export; null on error. */
    fun transparencyExport(spaceId: String): String? =
        runCatching { TernStore.client.transparencyExport(spaceId) }.getOrNull()

    /** A removal of one of my messages that still stands, if any. */
    fun activeActionAgainstMe(spaceId: String): ModCase? {
        val me = runCatching { TernStore.client.displayName() }.getOrDefault("")
        return myModeration(spaceId).firstOrNull { it.status == ModStatus.REMOVED && it.author == me }
    }

    fun actOnReport(spaceId: String, reportId: String, outcome: ModOutcome, ground: ModGround, rule: String, facts: String): Result<Unit> =
        runCatching { TernStore.client.actOnReport(spaceId, reportId, outcome, ground, rule, facts) }.also { TernStore.refresh() }

    fun reverseDecision(spaceId: String, reportId: String, facts: String): Result<Unit> =
        runCatching { TernStore.client.reverseModerationDecision(spaceId, reportId, facts) }.also { TernStore.refresh() }

    fun appealDecision(spaceId: String, reportId: String, note: String): Result<Unit> =
        runCatching { TernStore.client.fileModerationAppeal(spaceId, reportId, note) }.also { TernStore.refresh() }

    fun answerAppeal(spaceId: String, reportId: String, grant: Boolean, facts: String): Result<Unit> =
        runCatching { TernStore.client.resolveModerationAppeal(spaceId, reportId, grant, facts) }.also { TernStore.refresh() }
}
