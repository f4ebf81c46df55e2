package com.prinoza

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.prinoza.notify.MessageNotifier
import com.prinoza.notify.NotifyRoute
import com.prinoza.notify.ReplyGate

/**
 * Handles the reply and mark-read buttons of a message notification.  When the
 * lock settings forbid acting in the background, a reply is refused instead.
 */
class NotifyReply : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        val (spaceId, channelId) = target(ctx, intent) ?: return
        val deviceLocked = AppLockController.deviceLocked(ctx)
        // Mark-read is dropped silently when the lock forbids it; only a reply gets a refusal.
        if (!ReplyGate.maySend(
                deviceLocked,
                AppLockController.blocksBackgroundActions(ctx)
            )
        ) {
            if (intent.action == ACTION_REPLY) {
                AppLockController.refuseLockedReply(ctx, spaceId, channelId, deviceLocked)
            }
            return
        }
        act(ctx, intent.action, spaceId, channelId,
            if (intent.action == ACTION_REPLY) typed(intent) else "")
    }

    companion object {
        const val ACTION_REPLY = "com.prinoza.NOTIFY_REPLY"
        const val ACTION_READ = "com.prinoza.NOTIFY_READ"
        /** RemoteInput key the reply text is filed under. */
        const val KEY = "tern_reply"
        const val EXTRA_TAG = "tag"
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_SPACE = "space"

        /**
         * The space and channel the notification points at, or null.  A tag
         * resolves to the space it currently lands in.
         */
        fun target(ctx: Context, intent: Intent): Pair<String, String>? {
            val tag = intent.getStringExtra(EXTRA_TAG)
            // A tag takes precedence over the space extra; with neither, nothing is done.
            val space = tag ?: intent.getStringExtra(EXTRA_SPACE)
                ?: return null
            // The receiver may run in a fresh process, so the store is initialised here; a failed
            // init is only seen through ready.
            runCatching { TernStore.init(ctx.applicationContext) }
            if (!TernStore.ready) return null
            val room = if (tag != null) MessageNotifier.spaceFor(tag) else space
            if (room == null) {
                // A tag with no space to land in: clear its notification.
                if (tag != null && NotifyRoute.isTag(tag)) MessageNotifier.cancelTag(ctx, tag)
                return null
            }
            val channel = intent.getStringExtra(EXTRA_CHANNEL)
                ?: TernStore.channelFor(room)
            return room to channel
        }

        /** The typed reply from the RemoteInput, trimmed; empty if there is none. */
        fun typed(intent: Intent): String =
            RemoteInput.getResultsFromIntent(intent)
                ?.getCharSequence(KEY)?.toString()?.trim().orEmpty()

        /** Sends the reply or marks the room read, then clears its notification. */
        fun act(ctx: Context, action: String?, spaceId: String, channelId: String, text: String) {
            // Unknown actions do nothing and leave the notification in place.
            when (action) {
                ACTION_REPLY -> {
                    // An empty reply sends nothing and leaves the read line alone.
                    if (text.isNotEmpty()) {
                        TernStore.send(spaceId, text, channelId)
                        // Sending a reply also marks the room read.
                        TernStore.markRead(spaceId, channelId)
                    }
                    // The notification is cleared even when the reply was empty.
                    MessageNotifier.cancelRoom(ctx, spaceId)
                }
                ACTION_READ -> {
                    TernStore.markRead(spaceId, channelId)
                    MessageNotifier.cancelRoom(ctx, spaceId)
                }
                else -> return
            }
        }
    }
}
