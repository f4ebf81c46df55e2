/*
 * Takes a reply or mark-read intent from a notification, resolves its space and channel through
 * NotifyReply.target, and keeps any typed text. ReplyGate.throughTern then chooses between sending
 * at once, refusing, or asking for the owner's credential first. The only state is the asking flag
 * and the held text. close() and onDestroy both clear the text, and onDestroy reads asking to
 * decide whether an open owner check must be abandoned.
 */
package com.prinoza

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.prinoza.notify.NotifyRules
import com.prinoza.notify.ReplyGate

/**
 * Runs a notification's reply or mark-read action once the app lock allows it,
 * asking the owner to unlock Tern first when required.
 */
class ReplyUnlockActivity : ComponentActivity() {

    private var asking = false

    // The typed reply, held only until it is sent or refused.
    private var text = ""

    /**
     * Registered as a field so the launcher exists before the activity starts; it tells
     * AppLockController only whether the credential screen returned RESULT_OK.
     */
    private val credential = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { r -> AppLockController.credentialResult(r.resultCode == RESULT_OK) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = this.applicationContext
        val intent = this.intent
        val action = intent?.action

        if (intent == null ||
            (action != NotifyReply.ACTION_REPLY && action != NotifyReply.ACTION_READ)
        ) {
            return close()
        }

        // With no resolvable target, such as a tag with no space or a store that is not ready, the
        // activity finishes without acting.
        val (spaceId, channelId) = NotifyReply.target(ctx, intent) ?: return close()
        val replying = action == NotifyReply.ACTION_REPLY
        this.text = if (replying) NotifyReply.typed(intent) else ""

        AppLockController.init(ctx)
        when (
            ReplyGate.throughTern(
                AppLockController.deviceLocked(ctx),
                AppLockController.blocksBackgroundActions(ctx),
            )
        ) {
            ReplyGate.Step.SEND -> {
                NotifyReply.act(ctx, action, spaceId, channelId, text)
                close()
            }
            ReplyGate.Step.REFUSE -> {
                // Only a refused reply is reported; a refused mark-read closes silently.
                if (replying) {
                    AppLockController.refuseLockedReply(
                        ctx,
                        spaceId,
                        channelId,
                        why = NotifyRules.Refusal.PHONE_LOCKED,
                    )
                }
                close()
            }
            ReplyGate.Step.UNLOCK_TERN_FIRST -> {
                asking = true
                val prompt =
                    if (replying) "Unlock Tern to send your reply"
                    else "Unlock Tern to mark as read"
                // The callback clears asking before close(), so the onDestroy that follows does
                // not abandon a check that has already answered.
                AppLockController.confirmOwner(this, prompt, credential) { confirmed ->
                    asking = false
                    if (confirmed) {
                        NotifyReply.act(ctx, action, spaceId, channelId, text)
                    } else if (replying) {
                        AppLockController.refuseLockedReply(
                            ctx,
                            spaceId,
                            channelId,
                            why = NotifyRules.Refusal.NOT_CONFIRMED,
                        )
                    }
                    close()
                }
            }
            else -> return
        }
    }

    override fun onDestroy() {
        // Destroyed while the owner check is still open: abandon it.
        if (asking && !isChangingConfigurations) AppLockController.abandonCheck()
        text = ""
        super.onDestroy()
    }

    /**
     * Clearing text here and again in onDestroy keeps the reply from outliving the screen that
     * holds it.
     */
    private fun close() {
        text = ""
        finishAndRemoveTask()
    }
}
