package com.prinoza

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.prinoza.move.Handover
import com.prinoza.move.HandoverImport
import com.prinoza.notify.MessageNotifier
import com.prinoza.notify.NotifyRoute
import com.prinoza.notify.NotifyRules
import com.prinoza.push.PushWake
import com.prinoza.update.UpdateFailure
import com.prinoza.update.UpdatePolicy
import com.prinoza.update.Updater
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import uniffi.tern_mobile.AtRestView
import uniffi.tern_mobile.CallView
import uniffi.tern_mobile.ChannelView
import uniffi.tern_mobile.ConnState
import uniffi.tern_mobile.Digest
import uniffi.tern_mobile.DisappearingView
import uniffi.tern_mobile.JoinRequestView
import uniffi.tern_mobile.MemberRole
import uniffi.tern_mobile.MessageKind
import uniffi.tern_mobile.MessageView
import uniffi.tern_mobile.ModTriageHint
import uniffi.tern_mobile.NeuralDigest
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.SavedMessage
import uniffi.tern_mobile.SearchHit
import uniffi.tern_mobile.SidecarAnswer
import uniffi.tern_mobile.SpaceCreated
import uniffi.tern_mobile.SpaceHome
import uniffi.tern_mobile.SpaceObserver
import uniffi.tern_mobile.SpaceProfile
import uniffi.tern_mobile.SpaceView
import uniffi.tern_mobile.StatusView
import uniffi.tern_mobile.SuggestionSet
import uniffi.tern_mobile.TernClient
import uniffi.tern_mobile.ThreadMark
import uniffi.tern_mobile.ThreadView
import uniffi.tern_mobile.TranscriptView
import uniffi.tern_mobile.ViewOnceMedia

/** The client singleton plus a few Compose-observable state flows. */
object TernStore {
    const val GENERAL = "general"

    lateinit var client: TernClient
        private set

    /** The relay this device talks to. */
    val relayUrl: String get() = "wss://relay.chat.example"

    private val _configured = MutableStateFlow(false)
    private val _atRest = MutableStateFlow<AtRestView?>(null)
    val atRest = _atRest.asStateFlow()

    /** Starts over with fresh at-rest keys. Returns an error message, or null on success. */
    fun startFreshKeys(confirm: String): String? {
        // This refreshes whether or not the restart succeeded. An exception without a message is
        // reported by its class name.
        val r = runCatching { client.atRestStartFresh(confirm) }
        // The old wrapped store key cannot be opened again: the next start makes and seals a new one.
        if (r.isSuccess) appCtx?.let { StoreKey.forgetWrapped(it) }
        refresh()
        return r.exceptionOrNull()?.let { it.message ?: it.javaClass.simpleName }
    }
    /** True once the client has been set up (then the relay is started). */
    val configured: StateFlow<Boolean> = _configured.asStateFlow()

    private val _rooms = MutableStateFlow<List<SpaceView>>(emptyList())
    val rooms = _rooms.asStateFlow()

    private val _joinRequests = MutableStateFlow<List<JoinRequestView>>(emptyList())
    val joinRequests = _joinRequests.asStateFlow()

    private val _conn = MutableStateFlow(ConnState.IDLE)
    val conn = _conn.asStateFlow()

    /** Members of a room. Empty on error. */
    fun members(spaceId: String): List<String> =
        runCatching { client.members(spaceId) }.getOrDefault(emptyList())

    /** Report a message. [channelId] defaults to the room's current channel.
     *  Returns whether it was accepted. */
    fun reportMessage(spaceId: String, messageId: String, reason: String, channelId: String = channelFor(spaceId)): Boolean =
        runCatching { client.reportMessage(spaceId, channelId, messageId, reason) }.isSuccess

    fun block(spaceId: String, member: String) {
        runCatching { client.blockMember(spaceId, member) }
        refresh()
    }

    fun unblock(spaceId: String, member: String) {
        runCatching { client.unblockMember(spaceId, member) }
        refresh()
    }

    /** Clear this room from this device only. Null on error. */
    fun clearForMe(spaceId: String): UInt? {
        // Returns null on error, and the state is refreshed either way.
        val n = runCatching { client.clearSpaceForMe(spaceId) }.getOrNull()
        refresh()
        return n
    }

    /** Mute or unmute a room. */
    fun setMuted(spaceId: String, muted: Boolean) {
        runCatching { client.setMuted(spaceId, muted) }
        refresh()
    }

    /** Current text of a room's private note ("" if none or on error). */
    fun noteText(spaceId: String): String =
        runCatching { client.noteText(spaceId) }.getOrDefault("")

    /** Replace a room's private note. */
    fun noteReplace(spaceId: String, text: String) {
        runCatching { client.noteReplace(spaceId, text) }
    }

    fun setInviteRules(spaceId: String, ttlMs: Long, oneUse: Boolean): Boolean {
        val r = runCatching { client.setInviteRules(spaceId, ttlMs, oneUse) }.isSuccess
        refresh()
        return r
    }

    fun approveJoin(r: JoinRequestView): Boolean { val ok = runCatching { client.approveJoinRequest(r.spaceId, r.requestId) }.isSuccess; refresh(); return ok }

    fun declineJoin(r: JoinRequestView): Boolean { val ok = runCatching { client.declineJoinRequest(r.spaceId, r.requestId) }.isSuccess; refresh(); return ok }

    val openRoomRequest = MutableStateFlow<String?>(null)
    val openChatRequest = MutableStateFlow<NotifyRoute.Route?>(null)
    val openChatsRequest = MutableStateFlow(false)

    /**
     * The room a notification tap opens: only one still listed, landing on the asked channel while
     * the room still holds it. Throws for a room that is gone.
     */
    fun openContactChat(route: NotifyRoute.Route): String {
        check(NotifyRoute.openable(route, _rooms.value.map { it.id }.toSet())) { "room not listed" }
        val id = route.spaceId
        setChannelFor(id, NotifyRoute.landingChannel(route.channelId, channels(id).map { it.id }, channelFor(id)))
        return id
    }

    /** Pin or unpin a room locally. */
    fun setSpacePinned(spaceId: String, pinned: Boolean) {
        runCatching { client.setSpacePinned(spaceId, pinned) }
        refresh()
    }

    /** Mark a room unread. */
    fun markUnread(spaceId: String) {
        runCatching { client.markUnread(spaceId) }
        refresh()
    }

    /** Remove a member from the room. Returns whether it succeeded. */
    fun removeMember(spaceId: String, member: String): Boolean {
        val ok = runCatching { client.removeMember(spaceId, member) }.isSuccess
        refresh()
        return ok
    }

    /** The room's block list. Empty on error. */
    fun blocked(spaceId: String): List<String> =
        runCatching { client.blockedMembers(spaceId) }.getOrDefault(emptyList())

    /** This room's member profiles, keyed by member. Empty on error. */
    fun spaceProfiles(spaceId: String): Map<String, SpaceProfile> =
        runCatching { client.spaceProfiles(spaceId) }.getOrDefault(emptyList()).associateBy { it.member }

    /** Local filesystem path of an attachment, or null if unavailable. */
    fun attachmentPath(attachmentId: String): String? =
        runCatching { client.attachmentPathFor(attachmentId) }.getOrNull()

    /** Set my avatar photo for a room. */
    fun setMyAvatar(spaceId: String, jpeg: ByteArray) {
        runCatching { client.setMyAvatar(spaceId, jpeg) }
        refresh()
    }

    /** Upload [jpeg] as the room's photo. */
    fun setRoomPhoto(spaceId: String, jpeg: ByteArray): Result<Unit> =
        runCatching { client.setRoomPhoto(spaceId, jpeg) }.also { refresh() }

    fun clearRoomPhoto(spaceId: String) =
        runCatching { client.clearRoomPhoto(spaceId) }.also { refresh() }

    /** The room's active statuses. Empty on error. */
    fun activeStatuses(spaceId: String): List<StatusView> =
        runCatching { client.activeStatuses(spaceId) }.getOrDefault(emptyList())

    /** Post a text status. */
    fun postTextStatus(spaceId: String, text: String, background: String) {
        runCatching { client.postTextStatus(spaceId, text, background, "bold") }; refresh()
    }

    /** Post a photo status. */
    fun postPhotoStatus(spaceId: String, jpeg: ByteArray, caption: String) {
        runCatching { client.postMediaStatus(spaceId, "image/jpeg", jpeg, caption, 0L) }
        refresh()
    }

    /** Post a status: [text] on a [background] colour when [kind] is "text", else the photo [bytes]. */
    fun postStatus(spaceId: String, kind: String, text: String, background: String, mime: String? = null, bytes: ByteArray? = null, caption: String? = null) {
        if (kind == "text") postTextStatus(spaceId, text, background) else bytes?.let { postPhotoStatus(spaceId, it, caption.orEmpty()) }
    }

    /** Reply to a status with a message in the room's chat. */
    fun replyStatus(spaceId: String, status: StatusView, message: String) {
        // Quotes up to 40 characters of a text status, otherwise "photo". For example: "↩ ann
        // status (hello): hi".
        val anchor = if (status.isText) status.text.take(40) else "photo"
        send(spaceId, "↩ ${status.author} status ($anchor): $message")
    }

    /** Delete one of my statuses (statuses live in the "status" channel). */
    fun deleteStatus(spaceId: String, statusId: String) {
        runCatching { client.deleteMessageIn(spaceId, "status", statusId) }
        refresh()
    }

    /** Record that a status was viewed. */
    fun viewStatus(spaceId: String, statusId: String) {
        runCatching { client.viewStatus(spaceId, statusId) }
    }

    fun channels(spaceId: String): List<ChannelView> {
        // Voice rooms are not listed as channels.
        val vr = runCatching { client.voiceRooms(spaceId) }.getOrDefault(emptyList()).map { it.id }.toSet()
        // Voice-room ids are removed from the channel list. If voiceRooms fails, nothing is
        // filtered out.
        return runCatching { client.channels(spaceId) }.getOrDefault(emptyList()).filter { it.id !in vr }
    }

    /** Your role in this room; MEMBER on error. */
    fun myRole(spaceId: String): MemberRole =
        runCatching { client.myRole(spaceId) }.getOrDefault(MemberRole.MEMBER)

    /**
     * Since myRole falls back to MEMBER, an error when reading the role makes this false.
     */
    fun canModerate(spaceId: String): Boolean = myRole(spaceId) != MemberRole.MEMBER

    fun createChannel(spaceId: String, name: String) =
        runCatching { client.createChannel(spaceId, name) }.also { refresh() }

    fun renameChannel(spaceId: String, channelId: String, name: String) =
        runCatching { client.renameChannel(spaceId, channelId, name) }.also { refresh() }

    /**
     * Before init, or when no channel was saved for the room, this gives GENERAL.
     */
    fun channelFor(spaceId: String): String =
        appCtx?.getSharedPreferences("tern-ui", Context.MODE_PRIVATE)?.getString("channel.$spaceId", null) ?: TernStore.GENERAL

    fun setChannelFor(spaceId: String, channelId: String) {
        // Before init this does nothing. apply() writes to disk asynchronously.
        appCtx?.getSharedPreferences("tern-ui", Context.MODE_PRIVATE)?.edit()?.putString("channel.$spaceId", channelId)?.apply()
    }

    fun channelMessages(spaceId: String, channelId: String): List<MessageView> =
        runCatching { client.channelMessages(spaceId, channelId) }.getOrDefault(emptyList())

    /** Recompute and apply a room's message notification, rules in [NotifyRules]. */
    fun maybeNotify(spaceId: String) {
        val ctx = appCtx ?: return
        val active = MessageNotifier.active(ctx)
        val room = notifyRoom(spaceId)
        // Vaulted or removed rooms get no channels. chan is then null, no messages are read, and
        // decide sees an empty list.
        val chans = if (room != null && !room.vaulted && !room.removed) {
            channels(spaceId).map { NotifyRules.Chan(it.id, it.name, it.isDefault, it.unread.toInt(), it.latestAt) }
        } else {
            emptyList()
        }
        // The client's newest-unread channel is asked for only when some channel has unread
        // messages. It is null on error, and pickChannel still gets the list.
        val chan = if (chans.any { it.unread > 0 }) {
            NotifyRules.pickChannel(chans, runCatching { client.newestUnreadChannel(spaceId) }.getOrNull())
        } else {
            null
        }
        // At most the 64 most recent messages of the chosen channel are mapped for the
        // notification.
        val msgs = chan?.let { c ->
            channelMessages(spaceId, c.id).takeLast(64).map { it.toNotifyMsg() }
        } ?: emptyList()
        val slot = MessageNotifier.slot(spaceId)
        // A room with no notification slot cannot be shown. Whatever is posted for it is cancelled
        // and nothing is decided.
        if (slot == null) {
            MessageNotifier.cancelRoom(ctx, null, spaceId)
            return
        }
        val showing = MessageNotifier.showing(active, slot)
        val hideText = MessageNotifier.hideText(ctx)
        // This is null when no channel was picked, in which case decide gets no notified marker.
        val notified = chan?.let { MessageNotifier.notified(ctx, spaceId, it.id) }
        val decision = NotifyRules.decide(
            room, chan, msgs, notified, showing,
            runCatching { client.displayName() }.getOrDefault(""),
            visible, MessageNotifier.shownLocked(active, slot), hideText,
        )
        MessageNotifier.apply(ctx, slot, decision, showing, hideText, MessageNotifier.replyOffer(ctx, hideText))
    }

    /** The room as the notification rules see it; vaulted-only rooms come back as vaulted. */
    private fun notifyRoom(spaceId: String): NotifyRules.Room? {
        // The cached room list is tried first. A fresh client.spaces() call covers rooms that
        // refresh has not published yet.
        val view = _rooms.value.firstOrNull { it.id == spaceId }
            ?: runCatching { client.spaces() }.getOrDefault(emptyList()).firstOrNull { it.id == spaceId }
        if (view == null) {
            // A room found in neither list nor among vaulted rooms returns null.
            val vaulted = vaultedSpaces().firstOrNull { it.id == spaceId } ?: return null
            // A vaulted-only room carries an empty name, so no room name reaches the rules.
            return NotifyRules.Room(vaulted.id, "", vaulted = true)
        }
        // If roomStanding fails, the room counts as not removed.
        val removed = runCatching { client.roomStanding(spaceId) }.getOrNull() == RoomStanding.REMOVED
        return NotifyRules.Room(view.id, view.name, view.muted, view.vaulted, removed)
    }

    private fun MessageView.toNotifyMsg(): NotifyRules.Msg {
        // Every kind other than these four is notified as TEXT.
        val k = when (kind) {
            MessageKind.PHOTO -> NotifyRules.Kind.PHOTO
            MessageKind.VOICE -> NotifyRules.Kind.VOICE
            MessageKind.VIDEO -> NotifyRules.Kind.VIDEO
            MessageKind.FILE -> NotifyRules.Kind.FILE
            else -> NotifyRules.Kind.TEXT
        }
        return NotifyRules.Msg(id, author, body, k, sentAt, mine, deleted, systemNotice, viewOnce, file?.name)
    }

    private var appCtx: Context? = null

    /**
     * This returns (fingerprint, room count, message count). For example, two rooms holding 3 and
     * 5 messages give Triple(fp, 2, 8). The fingerprint is "" on error.
     */
    fun handoverSnapshot(): Triple<String, Int, Int> {
        val fp = runCatching { client.myIdentityCard().fingerprint }.getOrDefault("")
        // A room returned by both lists is counted once. If either call throws, the room count is
        // 0.
        val spaces = runCatching { client.spaces() + client.vaultedSpaces() }.getOrDefault(emptyList())
            .distinctBy { it.id }
        // This reads client.channels directly, so voice rooms are counted, unlike channels(). A
        // channel that fails to load counts as 0 messages.
        val msgs = spaces.sumOf { s ->
            runCatching { client.channels(s.id) }.getOrDefault(emptyList()).sumOf { ch ->
                runCatching { client.channelMessages(s.id, ch.id).size }.getOrDefault(0)
            }
        }
        return Triple(fp, spaces.size, msgs)
    }

    fun setup(name: String): Boolean {
        val ok = runCatching { client.setup(name) }.isSuccess
        // configured is set only after a successful setup. Sync starts here because init skips it
        // while the client is unconfigured.
        if (ok) { _configured.value = true; startSync(); refresh() }
        return ok
    }

    /** @return the created room, or null on failure. */
    fun createRoom(name: String): SpaceCreated? {
        val created = runCatching { client.createSpace(name) }.getOrNull()
        refresh()
        return created
    }

    fun joinRoom(name: String, code: String) =
        runCatching { client.joinSpace(name, code) }.also { refresh() }

    /** Leave a room and forget its notifications. */
    fun leaveRoom(id: String) {
        // The slot is read before leaving. forgetRoom gets that value whether or not the leave
        // succeeds.
        val slot = MessageNotifier.slot(id)
        runCatching { client.leaveSpace(id) }
        appCtx?.let { MessageNotifier.forgetRoom(it, id, slot) }
        refresh()
    }

    /** Vault or unvault a room. */
    fun setVaulted(spaceId: String, vaulted: Boolean) {
        // A failure here is ignored. The notification is still cancelled and the state refreshed.
        runCatching { client.setVaulted(spaceId, vaulted) }
        // A vaulted room shows no notification.
        if (vaulted) appCtx?.let { MessageNotifier.cancelRoom(it, spaceId) }
        refresh()
    }

    /** Vaulted rooms. Empty on error. */
    fun vaultedSpaces(): List<SpaceView> =
        runCatching { client.vaultedSpaces() }.getOrDefault(emptyList())

    /**
     * This does nothing before init, and any failure in the sweep is swallowed.
     */
    fun relockNotifications() { if (appCtx != null) runCatching { sweepNotifications() } }

    /** Drop notifications for rooms that are gone, then re-apply each surviving
     *  room through the full rules. Best-effort. */
    fun sweepNotifications() {
        val ctx = appCtx ?: return
        // maybeNotify and the client reads need an opened client, so nothing is swept before init.
        if (!ready) return
        val liveTags = MessageNotifier.active(ctx)
            .mapNotNull { MessageNotifier.tagOf(it) }.toSet()
        for (tag in liveTags) {
            // Each tag is handled on its own, so one failing room does not stop the rest of the
            // sweep.
            runCatching {
                val space = MessageNotifier.spaceFor(tag)
                // Tags that no longer map to a room are cancelled. All others are re-run through
                // the full rules.
                if (space == null) MessageNotifier.cancelTag(ctx, tag) else maybeNotify(space)
            }
        }
        // Untagged leftovers on the messages channel.
        val nm = ctx.getSystemService(NotificationManager::class.java) ?: return
        // The active list is queried again, so it reflects the cancellations and re-posts made by
        // the loop above.
        MessageNotifier.active(ctx)
            .filter { it.tag == null && it.notification.channelId == "tern.messages" }
            .forEach { runCatching { nm.cancel(it.id) } }
    }

    fun messages(spaceId: String): List<MessageView> =
        runCatching { client.messages(spaceId) }.getOrDefault(emptyList())

    fun sendPhoto(spaceId: String, jpeg: ByteArray, channelId: String = channelFor(spaceId)) {
        runCatching { client.sendAttachmentIn(spaceId, channelId, "image/jpeg", jpeg, 0L) }
        refresh()
    }

    /** Size-gated send: refuses bytes above the plan's upload cap (64 MiB if unknown). */
    fun sendVideo(spaceId: String, bytes: ByteArray, durationMs: Long, channelId: String = channelFor(spaceId)): Boolean {
        // When the plan cannot be read, the cap is 64 × 1024 × 1024 = 67,108,864 bytes.
        val cap = runCatching { client.plan().uploadMaxBytes }.getOrDefault(64L * 1024 * 1024)
        // Only the size check returns false. A send that fails afterwards still returns true.
        if (bytes.size > cap) return false
        runCatching { client.sendAttachmentIn(spaceId, channelId, "video/mp4", bytes, durationMs) }
        refresh()
        return true
    }

    fun spaceHome(spaceId: String): SpaceHome? =
        runCatching { client.spaceHome(spaceId) }.getOrNull()

    /** Reply to message [replyTo] in channel [channelId]. */
    fun sendReply(spaceId: String, body: String, replyTo: String, channelId: String = channelFor(spaceId)) {
        // The body is trimmed before sending. A body that is blank after trimming is dropped
        // without a refresh.
        val b = body.trim(); if (b.isEmpty()) return
        runCatching { client.sendReplyIn(spaceId, channelId, b, replyTo) }
        refresh()
    }

    /** Forward a message to another room's channel. */
    fun forward(fromSpace: String, messageId: String, toSpace: String, toChannel: String = "general", fromChannel: String = channelFor(fromSpace)) {
        runCatching { client.forwardMessage(fromSpace, fromChannel, messageId, toSpace, toChannel) }
        refresh()
    }

    /** Pin or unpin a message. Returns whether it succeeded. */
    fun setPinned(spaceId: String, messageId: String, pinned: Boolean, channelId: String = channelFor(spaceId)): Boolean {
        val ok = runCatching {
            if (pinned) client.pinMessage(spaceId, channelId, messageId)
            else client.unpinMessage(spaceId, channelId, messageId)
        }.isSuccess
        refresh()
        return ok
    }

    /** Pinned messages of a channel. Empty on error. */
    fun pinnedMessages(spaceId: String, channelId: String = channelFor(spaceId)): List<MessageView> =
        runCatching { client.pinnedMessages(spaceId, channelId) }.getOrDefault(emptyList())

    /** Star or unstar a message. */
    fun setStarred(spaceId: String, messageId: String, starred: Boolean) {
        runCatching { client.setStarred(spaceId, messageId, starred) }
        refresh()
    }

    /** Every message you starred. Empty on error. */
    fun savedMessages(): List<SavedMessage> =
        runCatching { client.savedMessages() }.getOrDefault(emptyList())

    fun search(query: String, spaceId: String?): List<SearchHit> =
        runCatching { client.search(query, spaceId, 30u) }.getOrDefault(emptyList())

    /** True when semantic search is active; false on error. */
    fun searchIsSemantic(): Boolean =
        runCatching { client.searchIsSemantic() }.getOrDefault(false)

    /** Disappearing-message setting of a channel. Null on error. */
    fun disappearing(spaceId: String, channelId: String = channelFor(spaceId)): DisappearingView? =
        runCatching { client.disappearing(spaceId, channelId) }.getOrNull()

    /** Set the disappearing-message ttl (ms) for a channel. */
    fun setDisappearing(spaceId: String, ttlMs: Long, channelId: String = channelFor(spaceId)): Boolean {
        val ok = runCatching { client.setDisappearing(spaceId, channelId, ttlMs) }.isSuccess
        refresh()
        return ok
    }

    /** `null` = ok; else a reason to show. */
    fun sendFile(spaceId: String, name: String, mime: String, bytes: ByteArray, channelId: String = channelFor(spaceId)): String? {
        val r = runCatching { client.sendFileIn(spaceId, channelId, name, mime, bytes) }
        refresh()
        // A failure whose exception has no message gets a generic sentence, so callers always
        // receive non-null text on error.
        return r.exceptionOrNull()?.let { it.message ?: "That file could not be sent." }
    }

    /** Send view-once media. */
    fun sendViewOnce(spaceId: String, bytes: ByteArray, mime: String = "image/jpeg", durationMs: Long = 0L, channelId: String = channelFor(spaceId)) {
        runCatching { client.sendViewOnceIn(spaceId, channelId, mime, bytes, durationMs) }
        refresh()
    }

    /** Open view-once media. Null on error. */
    fun openViewOnce(spaceId: String, messageId: String, channelId: String = channelFor(spaceId)): ViewOnceMedia? =
        runCatching { client.openViewOnce(spaceId, channelId, messageId) }.getOrNull()

    /** Photo with caption as one message. */
    fun sendPhotoCaptioned(spaceId: String, jpeg: ByteArray, caption: String, channelId: String = channelFor(spaceId)) {
        runCatching { client.sendCaptionedAttachmentIn(spaceId, channelId, "image/jpeg", jpeg, 0L, caption) }
        refresh()
    }

    /** Send a sticker PNG as an attachment. */
    fun sendSticker(spaceId: String, png: ByteArray, channelId: String = channelFor(spaceId)) {
        runCatching { client.sendAttachmentIn(spaceId, channelId, "image/png+sticker", png, 0L) }
        refresh()
    }

    /** Send a voice note. */
    fun sendVoice(spaceId: String, m4a: ByteArray, durationMs: Long, channelId: String = channelFor(spaceId)) {
        runCatching { client.sendAttachmentIn(spaceId, channelId, "audio/m4a", m4a, durationMs) }
        refresh()
    }

    /** Create a poll from its message [body]. */
    fun sendPoll(spaceId: String, body: String, channelId: String = channelFor(spaceId)): Boolean {
        val ok = runCatching { client.sendMessageIn(spaceId, channelId, body) }.isSuccess
        refresh()
        return ok
    }

    fun send(spaceId: String, body: String, channelId: String = channelFor(spaceId)) {
        val s = body.trim()
        // A body that is empty after trimming sends nothing and skips the refresh.
        if (s.isEmpty()) return
        runCatching { client.sendMessageIn(spaceId, channelId, s) }
        refresh()
    }

    /** Edit your own message. Returns whether it succeeded. */
    fun editMessage(spaceId: String, messageId: String, newBody: String, channelId: String = channelFor(spaceId)): Boolean {
        val s = newBody.trim()
        // A blank edit returns false without calling the client.
        if (s.isEmpty()) return false
        val ok = runCatching { client.editMessageIn(spaceId, channelId, messageId, s) }.isSuccess
        refresh()
        return ok
    }

    /** Hide a message for me. */
    fun hide(spaceId: String, messageId: String) {
        runCatching { client.hideMessage(spaceId, messageId) }
        refresh()
    }

    /** Mark a channel read. */
    fun markRead(spaceId: String, channelId: String = channelFor(spaceId)) {
        runCatching { client.markReadIn(spaceId, channelId) }
    }

    /** Delete a message. Returns whether it succeeded. */
    fun delete(spaceId: String, messageId: String, channelId: String = channelFor(spaceId)): Boolean {
        val ok = runCatching { client.deleteMessageIn(spaceId, channelId, messageId) }.isSuccess
        refresh()
        return ok
    }

    fun react(spaceId: String, messageId: String, emoji: String, channelId: String = channelFor(spaceId)) {
        runCatching { client.toggleReactionIn(spaceId, channelId, messageId, emoji) }
        refresh()
    }

    /** Your recently-used emoji. Empty on error. */
    fun recentEmoji(limit: Int = 24): List<String> =
        runCatching { client.recentEmoji(limit.toUInt()) }.getOrDefault(emptyList()).map { it.emoji }

    /** Record a use of this emoji. */
    fun recordEmojiUse(emoji: String) { runCatching { client.recordEmojiUse(emoji) } }

    /** Clear your recently-used emoji. */
    fun clearRecentEmoji() { runCatching { client.clearRecentEmoji() } }

    // ── Threads ─────────────────────────────────────────────────────────
    //   Thread marks for a batch of messages, keyed by message id.
    fun threadMarks(spaceId: String, channelId: String, ids: List<String>): Map<String, ThreadMark> {
        // An empty id list returns at once without calling the client.
        if (ids.isEmpty()) return emptyMap()
        return runCatching { client.threadMarks(spaceId, channelId, ids) }
            .getOrDefault(emptyList())
            .associateBy { it.messageId }
    }

    /** Bounded thread pages. */
    fun threadLatest(spaceId: String, channelId: String, rootId: String, limit: Int): ThreadView? =
        runCatching { client.threadLatest(spaceId, channelId, rootId, limit.toUInt()) }.getOrNull()

    fun threadPage(spaceId: String, channelId: String, rootId: String, start: Int, limit: Int): ThreadView? =
        runCatching { client.threadPage(spaceId, channelId, rootId, start.toUInt(), limit.toUInt()) }.getOrNull()

    /** Send a reply into a thread, optionally to [replyTo]. */
    fun sendThreadReply(spaceId: String, channelId: String, rootId: String, body: String, replyTo: String? = null): Result<Unit> {
        // A blank body sends nothing but still reports success.
        val b = body.trim(); if (b.isEmpty()) return Result.success(Unit)
        val r = runCatching { client.sendThreadReply(spaceId, channelId, rootId, b, replyTo) }
        refresh()
        return r.map { }
    }

    /** Thread page size; 60 on error. */
    fun threadPageSize(): Int = runCatching { client.threadPageSize().toInt() }.getOrDefault(60)

    fun typing(spaceId: String) { runCatching { client.notifyTyping(spaceId) } }

    /** Who is typing right now. Empty on error. */
    fun typingUsers(spaceId: String): List<String> =
        runCatching { client.typingUsers(spaceId) }.getOrDefault(emptyList())

    /** Catch-me-up digest of a channel. Null on error. */
    fun digest(spaceId: String, channelId: String = channelFor(spaceId)): Digest? =
        runCatching { client.catchMeUpIn(spaceId, channelId) }.getOrNull()

    /** Stored transcript of a voice note. Null on error. */
    fun transcriptFor(messageId: String): TranscriptView? =
        runCatching { client.transcriptFor(messageId) }.getOrNull()

    /** Decode a voice note to PCM and transcribe it. */
    fun transcribe(spaceId: String, channelId: String, messageId: String, path: String, language: String) =
        runCatching {
            val pcm = VoiceDecode.toPcm16(path)
                ?: error("could not decode this voice note")
            client.transcribeVoiceNote(spaceId, channelId, messageId, language, pcm)
        }.also { refresh() }

    /** True = neural engine available AND model present. */
    val neuralReady: Boolean
        get() = runCatching { client.neuralEngineAvailable() }.getOrDefault(false) && ModelDownload.present()

    /** Engine available, independent of model presence. */
    val neuralEngineAvailable: Boolean
        get() = runCatching { client.neuralEngineAvailable() }.getOrDefault(false)

    /** Neural catch-up digest. Null on error. */
    fun digestNeural(spaceId: String, channelId: String = channelFor(spaceId)): NeuralDigest? {
        val d = runCatching { client.catchMeUpNeuralIn(spaceId, channelId, ModelDownload.path()) }.getOrNull()
        // Only a positive throughput is recorded, so a run that reports 0 keeps the previous
        // figure.
        if (d != null && d.tokensPerSecond > 0) ModelDownload.lastTokensPerSecond = d.tokensPerSecond
        return d
    }

    /** Ask a question about a channel. Null on error. */
    fun ask(spaceId: String, channelId: String, question: String): SidecarAnswer? =
        runCatching { client.sidecarAsk(spaceId, channelId, question, ModelDownload.path()) }.getOrNull()

    /** Suggested replies for a channel. Null on error. */
    fun suggestReplies(spaceId: String, channelId: String): SuggestionSet? {
        val s = runCatching { client.suggestReplies(spaceId, channelId, ModelDownload.path()) }.getOrNull()
        // As with the digest, a zero throughput does not overwrite the last recorded value.
        if (s != null && s.tokensPerSecond > 0) ModelDownload.lastTokensPerSecond = s.tokensPerSecond
        return s
    }

    /** Triage hint for a report. Empty model path when the neural model isn't ready. */
    fun moderationAiNote(spaceId: String, reportId: String): ModTriageHint? =
        runCatching { client.moderationAiNote(spaceId, reportId, if (neuralReady) ModelDownload.path() else "") }.getOrNull()

    /** Cancel an in-flight sidecar request. */
    fun cancelSidecar() { runCatching { client.cancelSidecar() } }

    /** Reload every state flow from the client and post join-request notifications. */
    fun refresh() {
        // Each read falls back independently, so one failing call does not stop the other flows
        // from updating.
        _atRest.value = runCatching { client.atRestStatus() }.getOrNull()
        _conn.value = client.connectionState()
        _rooms.value = runCatching { client.spaces() }.getOrDefault(emptyList())
        _calls.value = runCatching { client.calls() }.getOrDefault(emptyList())
        _joinRequests.value = runCatching { client.allJoinRequests() }.getOrDefault(emptyList())
        // This increments on every call even when nothing changed, so observers of revision always
        // recompute.
        _revision.value = _revision.value + 1L
        // The flows above update without a context. Knock notifications need one, so they are
        // skipped before init.
        val ctx = appCtx ?: return
        runCatching {
            val knocks = _joinRequests.value.map { r ->
                NotifyRules.Knock(
                    r.requestId,
                    r.contactName.ifBlank { r.claimedName },
                    r.spaceName,
                    r.contactName.isNotBlank(),
                )
            }
            // The flag passed here is true only while the app is in the foreground and the Chats
            // screen is showing.
            MessageNotifier.knocks(ctx, knocks, visible && chatsShowing)
        }
    }

    /** Timestamp (ms) the Calls tab was last seen; persisted in SharedPreferences. */
    private val _callsSeenAt = MutableStateFlow(0L)
    val callsSeenAt = _callsSeenAt.asStateFlow()

    /** Bumps on every refresh(). */
    private val _revision = MutableStateFlow(0L)
    val revision = _revision.asStateFlow()

    private val _calls = MutableStateFlow<List<CallView>>(emptyList())
    val calls = _calls.asStateFlow()

    fun markCallsSeen() {
        // The same timestamp goes to the flow and to the preferences, so the value reloaded by
        // init matches what was shown.
        val now = System.currentTimeMillis()
        _callsSeenAt.value = now
        appCtx?.getSharedPreferences("tern-ui", Context.MODE_PRIVATE)
            ?.edit()?.putLong("callsSeenAt", now)?.apply()
    }

    /** Newer released version name, or null. */
    private val _updateAvailable = MutableStateFlow<String?>(null)
    val updateAvailable = _updateAvailable.asStateFlow()

    private val _updateRequired = MutableStateFlow(false)
    val updateRequired = _updateRequired.asStateFlow()

    private val _updateSecurity = MutableStateFlow(false)
    val updateSecurity = _updateSecurity.asStateFlow()

    private val DOWNLOAD_URL: String get() = Updater.DEFAULT_URL

    /** Cached manifest values + check throttle. */
    @Volatile private var latestCode: Int = 0
    @Volatile private var latestSha: String? = null
    @Volatile private var latestUrl: String = DOWNLOAD_URL
    @Volatile private var lastUpdateCheck: Long = 0L

    private val _movedTo = MutableStateFlow<MovedTo?>(null)
    val movedTo = _movedTo.asStateFlow()

    /** Fetch the version manifest (at most every 15 minutes unless forced). 83 is this build's version code. */
    fun checkForUpdate(force: Boolean = false) {
        val now = System.currentTimeMillis()
        // 900_000 ms is 15 × 60 × 1000. The timestamp is stamped before the network call, so a
        // fetch that fails still blocks unforced checks for the full interval.
        if (!force && now - lastUpdateCheck < 900_000L) return
        lastUpdateCheck = now
        // The fetch runs on a new thread, and any exception ends it silently. Flows and cached
        // fields not yet written keep their previous values.
        Thread { runCatching {
            val c = (URL("https://chat.example/android/app/version.json").openConnection()
                as HttpURLConnection).apply {
                connectTimeout = 5000
                readTimeout = 5000
            }
            val raw = try {
                c.inputStream.bufferedReader().use { it.readText() }
            } finally {
                c.disconnect()
            }
            val j = JSONObject(raw)
            // A manifest without this field yields 0, which UpdatePolicy receives as the minimum.
            val min = j.optInt("minCallVersionCode", 0)
            // getInt throws when versionCode is absent. That ends the check before any flow has
            // changed.
            latestCode = j.getInt("versionCode")
            // A missing or blank url falls back to the built-in download URL.
            latestUrl = j.optString("url", DOWNLOAD_URL).ifBlank { DOWNLOAD_URL }
            // Only a full-length sha256 digest is kept.
            latestSha = j.optString("sha256", "").lowercase()
                .takeIf { it.length == 64 }
            _updateRequired.value = UpdatePolicy.required(min, 83)
            val minSec = j.optInt("minSecurityVersionCode", 0)
            _updateSecurity.value = UpdatePolicy.securityRequired(minSec, 83)
            // Package moves are switched off: the parsed value is always dropped.
            _movedTo.value = j.optJSONObject("movedTo")?.let { m ->
                MovedTo(
                    pkg = m.optString("package"),
                    url = m.optString("url"),
                    sha256 = m.optString("sha256").lowercase(),
                    versionCode = m.optInt("versionCode", 0),
                    versionName = m.optString("versionName"),
                ).takeIf { false }
            }
            // 83 is this build's version code, so a manifest versionCode of 84 offers an update
            // and 83 or lower clears it.
            if (latestCode > 83) {
                // getString throws when versionName is absent. By this point the required and
                // security flags have already been updated, but the available flag and Updater
                // have not.
                _updateAvailable.value = j.getString("versionName")
                // The install is treated as mandatory when either the minimum-version rule or the
                // security rule demands it.
                Updater.onNewer(appCtx, latestCode, latestUrl, latestSha,
                    _updateRequired.value || _updateSecurity.value)
            } else {
                _updateAvailable.value = null
                Updater.onCurrent()
            }
        } } .start()
    }

    /** A package the app has moved to. */
    data class MovedTo(
        val pkg: String,
        val url: String,
        val sha256: String,
        val versionCode: Int,
        val versionName: String,
    )

    val updateFailed: StateFlow<UpdateFailure> get() = Updater.failed
    val updateReady: StateFlow<File?> get() = Updater.ready
    val updateDownloading: StateFlow<Boolean> get() = Updater.downloading

    fun installUpdate(ctx: Context) { Updater.tap(ctx) }

    // The app is in the foreground.
    // The Chats screen is showing.
    @Volatile var visible = false
    @Volatile var chatsShowing = false
    @Volatile private var started = false
    /**
     * Before init, calls wrapped in runCatching return their fallback value. Bare uses of client,
     * such as displayName, refresh's connectionState and the Observer's failure log, throw
     * UninitializedPropertyAccessException instead.
     */
    val ready: Boolean get() = ::client.isInitialized

    /** @param startSyncNow false = open the store without starting sync.
     *  @param forImport true when called by the import flow itself. */
    @Synchronized
    fun init(context: Context, startSyncNow: Boolean = true, forImport: Boolean = false) {
        // Because init is @Synchronized, this check means only one caller ever opens the client.
        // started is set only after the frozen and pending checks pass, so a call refused by them
        // can be repeated later and still open the store.
        if (started) return
        // A frozen handover keeps the store closed.
        if (Handover.isFrozen(context)) return
        // While an import is pending only the import flow may open the store.
        if (!forImport && HandoverImport.pending(context)) return
        // started is set only once the client is opened. If StoreKey.load or openSealed throws,
        // started stays false, and a later init tries again.
        appCtx = context.applicationContext
        val dataDir = File(context.filesDir, "tern")
        _callsSeenAt.value = appCtx?.getSharedPreferences("tern-ui", Context.MODE_PRIVATE)
            ?.getLong("callsSeenAt", 0L) ?: 0L
        val blob = StoreKey.load(context.applicationContext, dataDir)
        client = TernClient.openSealed(dataDir.absolutePath, blob.keyB64, blob.keystore, blob.problem)
        started = true
        CallManager.init(context)
        // The client is assigned before subscribing, so Observer callbacks can reach
        // TernStore.client.
        client.subscribe(Observer)
        _configured.value = client.isConfigured()
        // An unconfigured client does not sync until setup(). startSyncNow = false leaves it to
        // beginSync().
        if (_configured.value && startSyncNow) startSync()
        refresh()
    }

    /** Start sync if the store is open and configured. */
    fun beginSync() { if (ready && _configured.value) startSync() }

    private fun startSync() {
        val ctx = appCtx ?: return
        // A frozen handover blocks sync even for a configured, opened store.
        if (Handover.isFrozen(ctx)) return
        // The sync start and the push hook are wrapped separately, so a failure in one still lets
        // the other run.
        runCatching { client.startSync(relayUrl) }
        runCatching { PushWake.onSyncStarted(ctx) }
    }

    val displayName: String get() = client.displayName()

    /** Client callbacks, handled on the main thread. */
    private object Observer : SpaceObserver {
        private val main = Handler(Looper.getMainLooper())

        override fun onSpaceChanged(spaceId: String) {
            // Client callbacks can arrive off the main thread. They are reposted to the main
            // looper so that flow updates and notification work happen there.
            main.post {
                // Each step has its own runCatching, so a failed refresh does not stop the
                // notification or the call pump from running.
                runCatching { TernStore.refresh() }.exceptionOrNull()?.let { failed("refresh", it) }
                runCatching { TernStore.maybeNotify(spaceId) }.exceptionOrNull()?.let { failed("notify", it) }
                runCatching { CallManager.pump(spaceId) }.exceptionOrNull()?.let { failed("pump", it) }
            }
        }

        private fun failed(step: String, t: Throwable) {
            // Logging is wrapped too, so a failure while reporting a failure can never escape the
            // main-thread task. The message is cut to its first 140 characters.
            runCatching {
                TernStore.client.callNote(
                    "OBSERVER $step FAILED: ${t.javaClass.simpleName}: ${t.message?.take(140)}"
                )
            }
        }
    }
}
