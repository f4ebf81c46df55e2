package com.prinoza.notify

import com.prinoza.ui.PollMarker
import com.prinoza.ui.isPollOrEvent
import java.text.BreakIterator

/**
 * The pure decisions behind local notifications, with no Android in them.
 *
 * Every input is a plain value, so the rules can be tested without a device: muted rooms stay
 * silent unless mentioned, deleted and own messages are never quoted, unread counts are honored,
 * and one notification carries one channel.
 */
object NotifyRules {

    /** How many characters of one message a notification line may show. */
    const val PREVIEW_CHARS = 120

    /** The most recent lines shown from one conversation. */
    const val MAX_LINES = 5

    /** The most knock notifications one update may fire. */
    const val MAX_KNOCKS = 3

    /** The oldest a message can be and still be posted with its own timestamp: one week. */
    const val MAX_WHEN_AGE_MS = 7L * 24 * 60 * 60 * 1000

    /**
     * When a notification line should read as happening: the Core's `sentAt` if it is positive
     * and no older than [MAX_WHEN_AGE_MS], the post moment otherwise.
     */
    fun postWhen(sentAt: Long?, now: Long): Long =
        if (sentAt != null && sentAt > 0L && sentAt >= now - MAX_WHEN_AGE_MS) sentAt else now

    /** The locked teaser: something happened, and nothing else is shown. */
    const val LOCKED_TITLE = "Tern"
    const val LOCKED_TEXT = "New message"

    /** The line every visible knock notification carries. */
    const val KNOCK_TEXT = "Open Tern to approve or decline."

    /** The teaser of a knock when text is hidden. */
    const val KNOCK_HIDDEN_TEXT = "Someone wants to join a room"

    /** One room, as the Core reports it. A vaulted or removed room is never notified. */
    data class Room(val id: String, val name: String, val muted: Boolean = false, val vaulted: Boolean = false, val removed: Boolean = false)

    /** One channel's tally, as the Core reports it. */
    data class Chan(val id: String, val name: String, val isDefault: Boolean, val unread: Int, val latestAt: Long = 0L)

    /**
     * One message that may be shown. Messages that are [mine], [deleted] or a [systemNotice] are
     * never announced. [viewOnce] messages are only ever described by their kind, never quoted.
     */
    data class Msg(
        val id: String,
        val author: String,
        val body: String,
        val kind: Kind = Kind.TEXT,
        val sentAt: Long = 0L,
        val mine: Boolean = false,
        val deleted: Boolean = false,
        val systemNotice: Boolean = false,
        val viewOnce: Boolean = false,
        val fileName: String? = null,
    )

    enum class Kind { TEXT, PHOTO, VOICE, VIDEO, FILE }

    /**
     * What to do with this conversation's single notification. [decide] chooses, [present]
     * phrases.
     */
    sealed interface Decision {
        /** Show, or update in place, this channel's notification. */
        data class Show(
            val channelId: String,
            /** The newest eligible message. */
            val messageId: String,
            /** Room name, with the channel named only when it is not the default one. */
            val title: String,
            val lines: List<Line>,
            /** Whether posting this should alert. */
            val alert: Boolean,
        ) : Decision
        /**
         * Record [messageId] as handled for [channelId] without posting; [withdraw] says whether
         * whatever is shown should be removed.
         */
        data class Remember(val channelId: String, val messageId: String, val withdraw: Boolean) : Decision
        /** Leave the notification as it is. */
        data object Keep : Decision
        /** Remove whatever is shown. */
        data object Withdraw : Decision
    }

    /** One rendered notification line. */
    data class Line(val author: String, val text: String, val sentAt: Long)

    /** A decision phrased for display; inline actions exist unless the reply opens Tern. */
    data class Presentation(
        val title: String,
        val lines: List<Line>,
        val conversation: Boolean,
        val reply: ReplyGate.Offer,
    ) {
        /**
         * Inline actions are off exactly when replying must open Tern.
         */
        val inlineActions: Boolean get() = reply != ReplyGate.Offer.OPEN_TERN
    }

    /** Why a reply was declined, so the person can be told why. */
    enum class Refusal { PHONE_LOCKED, TERN_LOCKED, NOT_CONFIRMED }

    data class Knock(
        val requestId: String,
        val who: String,
        /** The room being joined. Empty reads as "your room". */
        val room: String,
        /** Whether the requester is a saved contact. */
        val contact: Boolean = false,
    )

    /**
     * The channel to notify for: the Core's choice if it is still unread, otherwise the unread
     * channel with the latest message, ties going to the smallest id.
     */
    fun pickChannel(chans: List<Chan>, coreChoice: String?): Chan? {
        val unread = chans.filter { it.unread > 0 }
        /**
         * The Core's choice is honored only while it still has unread messages. A null or read
         * choice falls through to the latest unread channel.
         */
        val chosen = coreChoice?.let { id -> unread.find { it.id == id } }
        if (chosen != null) return chosen
        /**
         * Ties on latestAt are broken by descending id, so the smallest id counts as the largest
         * and wins. With no unread channel the result is null.
         */
        return unread.maxWithOrNull(compareBy<Chan> { it.latestAt }.thenByDescending { it.id })
    }

    /**
     * Decide one conversation's notification from what is known now and what was already done.
     *
     * [notified] — the id of the message already handled for this channel.
     * [showing] — the id of the message currently displayed, if any.
     * [visible] — this channel is on screen, so nothing alerts.
     * [showingHidden] / [hideText] — whether what is shown hides its text, and whether it should
     * now; a mismatch repaints the notification.
     * A muted room only alerts when the newest message mentions [me].
     */
    fun decide(
        room: Room?,
        chan: Chan?,
        messages: List<Msg>,
        notified: String?,
        showing: String?,
        me: String,
        visible: Boolean,
        showingHidden: Boolean = false,
        hideText: Boolean = false,
    ): Decision {
        // These checks run before any message is looked at, so a vaulted, removed or fully read
        // room withdraws even when messages are present.
        if (room == null || room.vaulted || room.removed) return Decision.Withdraw
        if (chan == null || chan.unread <= 0) return Decision.Withdraw

        // Filtering keeps the order, and messages are read as oldest first, so the last eligible
        // one is the newest.
        val eligible = messages.filter { !it.mine && !it.deleted && !it.systemNotice }
        val last = eligible.lastOrNull()
            // Unread messages but none that may be named: remove what is shown.
            ?: return Decision.Withdraw

        return when {
            // Already handled: repaint only if what is shown is stale or its hiding changed.
            last.id == notified ->
                if (showing != null && (showing != last.id || showingHidden != hideText))
                    decideShow(chan, last, room, eligible, alert = false)
                else Decision.Keep
            // On screen, a shown notification is refreshed silently. Otherwise the message is only
            // recorded, so it does not pop up later.
            visible -> showing?.let { decideShow(chan, last, room, eligible, alert = false) }
                ?: Decision.Remember(chan.id, last.id, withdraw = false)
            // A muted room that is not naming you is remembered, withdrawing anything shown.
            room.muted && !mentions(last.body, me) ->
                Decision.Remember(chan.id, last.id, withdraw = showing != null)
            else -> decideShow(chan, last, room, eligible, alert = true)
        }
    }

    private fun decideShow(chan: Chan, last: Msg, room: Room, messages: List<Msg>, alert: Boolean): Decision.Show {
        val channelId = chan.id
        val messageId = last.id
        val title = title(room, chan)
        // Shows as many trailing eligible messages as there are unread, between 1 and MAX_LINES.
        // Unread 8 shows 5 lines, and unread 2 shows the last 2.
        val lines = messages.takeLast(chan.unread.coerceIn(1, MAX_LINES))
            .map { Line(it.author, preview(it), it.sentAt) }
        return Decision.Show(channelId, messageId, title, lines, alert)
    }

    /** Whether [body] mentions everyone or [me] as @name. */
    fun mentions(body: String, me: String): Boolean =
        "@all" in body || (me.isNotBlank() && Regex("@${Regex.escape(me)}(?![\\p{L}\\p{N}_])").containsMatchIn(body))

    /** Room name (or "Tern" if empty), with the channel named when it is not the default one. */
    fun title(room: Room, chan: Chan): String {
        // An empty or blank room name reads as "Tern". A non-default channel gives, for example,
        // "Team · #general".
        val named = room.name.trim().ifEmpty { LOCKED_TITLE }
        return if (chan.isDefault) named else "$named · #${chan.name}"
    }

    /**
     * One message as a notification line, clipped to [PREVIEW_CHARS] by grapheme cluster.
     * Media are described by kind, with a caption where one exists.
     */
    fun preview(m: Msg): String {
        val body = m.body.trim()
        // View-once is tested before kind, so a view-once caption or text never reaches the line.
        val by = when {
            // View-once messages never show their words.
            m.viewOnce -> when (m.kind) {
                Kind.PHOTO -> "📷 Photo · view once"
                Kind.VIDEO -> "🎦 Video · view once"
                Kind.VOICE -> "🎤 Voice note · view once"
                else -> "View-once message"
            }
            m.kind == Kind.PHOTO -> if (body.isEmpty()) "📷 Photo" else "📷 $body"
            m.kind == Kind.VIDEO -> if (body.isEmpty()) "🎦 Video" else "🎦 $body"
            // Voice notes show no body, even when one is present.
            m.kind == Kind.VOICE -> "🎤 Voice note"
            // A null or blank file name reads as "File".
            m.kind == Kind.FILE -> "📄 ${m.fileName?.trim().takeUnless { it.isNullOrEmpty() } ?: "File"}"
            // Polls and events are shown by their title only.
            PollMarker.parsePoll(m.body) != null -> "📊 Poll: ${PollMarker.parsePoll(m.body)!!.first.trim()}"
            PollMarker.parseEvent(m.body) != null -> "📅 ${PollMarker.parseEvent(m.body)!!.first.trim()}"
            // Poll or event text that does not parse still reads as a poll, never as raw text.
            isPollOrEvent(m.body) -> "📊 Poll"
            else -> m.body.replace(Regex("\\s+"), " ").trim()
        }.ifBlank { LOCKED_TEXT }
        return clip(by, PREVIEW_CHARS)
    }

    /** Clip by grapheme cluster so an emoji is never split, appending an ellipsis. */
    fun clip(s: String, max: Int): String {
        // Lengths are UTF-16 units, not graphemes. A string that fits is returned unchanged, with
        // no ellipsis.
        if (s.length <= max) return s
        val it = BreakIterator.getCharacterInstance()
        it.setText(s)
        // The last boundary that leaves room for the ellipsis within `max`.
        var taken = 0
        var cut = it.next()
        // Stops at the last grapheme boundary at or below max - 1, leaving one unit for the
        // ellipsis. With max 120 and a 130-unit string, at most 119 units are kept, trimmed, then
        // "…" is added. If the first cluster alone is longer than max - 1, only "…" remains.
        while (cut != BreakIterator.DONE && cut <= max - 1) { taken = cut; cut = it.next() }
        return s.substring(0, taken).trimEnd() + "…"
    }

    /** Render a decision. [hideText] replaces every detail with the locked teaser. */
    fun present(show: Decision.Show, hideText: Boolean, reply: ReplyGate.Offer = ReplyGate.Offer.INLINE): Presentation {
        // Hidden text keeps only the newest line's time (0 when there are no lines). It forces
        // OPEN_TERN, so inlineActions is false.
        return if (hideText) Presentation(LOCKED_TITLE,
            listOf(Line("", LOCKED_TEXT, show.lines.lastOrNull()?.sentAt ?: 0L)),
            false, ReplyGate.Offer.OPEN_TERN)
        else Presentation(show.title, show.lines, true, reply)
    }

    /**
     * How a knock's requester reads: a contact by name, anyone else quoted as a claimed name.
     */
    fun knockWho(name: String, contact: Boolean): String {
        val n = name.trim()
        if (n.isEmpty()) return "Someone"
        // Names of non-contacts are quoted, so the name reads as the requester's own claim.
        return if (contact) n else "Someone calling themselves “$n”"
    }

    /** Title and text of one knock notification. */
    fun knockLines(k: Knock, hideText: Boolean): Pair<String, String> {
        if (hideText) return LOCKED_TITLE to KNOCK_HIDDEN_TEXT
        val who = knockWho(k.who, k.contact)
        val r = k.room.trim()
        return "$who wants to join ${if (r.isEmpty()) "your room" else r}" to KNOCK_TEXT
    }

    /**
     * Which pending knocks to tell about: the ones not told yet, at most [MAX_KNOCKS], and none
     * while [suppressed].
     */
    fun knocksToTell(
        pending: List<Knock>,
        told: Set<String>,
        suppressed: Boolean,
    ): List<Knock> {
        if (suppressed) return emptyList()
        // Pending order is kept and only the first MAX_KNOCKS untold ones are returned.
        return pending.filter { it.requestId !in told }.take(MAX_KNOCKS)
    }

    /**
     * The knock ids to remember after a pass: every pending one, or while [suppressed] only those
     * already told that are still pending.
     */
    fun knocksRemembered(pending: List<Knock>, told: Set<String>, suppressed: Boolean): Set<String> {
        val still = pending.map { it.requestId }.toSet()
        // While suppressed, untold knocks are not remembered, so they can be told once suppression
        // ends. When not suppressed, every pending id is remembered, including those beyond
        // MAX_KNOCKS.
        return if (suppressed) told.intersect(still) else still
    }

    /** The told knocks that are no longer pending, whose notifications should be withdrawn. */
    fun knocksGone(pending: List<Knock>, told: Set<String>): Set<String> =
        told - pending.map { it.requestId }.toSet()

    /** One-time migration of the hide-text setting, decided from the current lock state. */
    data class LockMigration(val hide: Boolean, val offer: Boolean)

    /**
     * Locked and not hidden gives hide and offer. Already hidden gives hide only. Neither gives no
     * hide and no offer.
     */
    fun lockMigration(alreadyRan: Boolean, lockOn: Boolean, hiddenNow: Boolean): LockMigration? {
        // Returns null once the migration has run, so it applies at most once.
        if (alreadyRan) return null
        // Hide if already hidden or locked; offer only when locked but not yet hidden.
        return LockMigration(hide = hiddenNow || lockOn, offer = lockOn && !hiddenNow)
    }

    /** Title and text telling the person why their reply was not sent. */
    fun refusalLines(why: Refusal): Pair<String, String> = when (why) {
        Refusal.PHONE_LOCKED -> "Reply not sent" to
            "Your reply was not sent. Unlock your phone, then reply again."
        Refusal.TERN_LOCKED -> "Tern is locked" to
            "Your reply was not sent. Open Tern and unlock it to reply."
        Refusal.NOT_CONFIRMED -> "Reply not sent" to
            "Tern stayed locked, so your reply was not sent."
    }
}
