/*
 * Toggles the message's pin through TernStore by requesting the opposite of m.pinned for the given
 * space and channel, then closes the menu.
 */
package com.prinoza.ui

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.prinoza.TernStore

import uniffi.tern_mobile.MessageView

class PinToggleAction(
    private val spaceId: String,
    private val m: MessageView,
    private val channelId: String,
    private val ctx: Context,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A false result shows the admin-and-moderator toast; the menu closes on both outcomes.
        if (!TernStore.setPinned(spaceId, m.id, !m.pinned, channelId)) {
            Toast.makeText(
                ctx,
                "Only admins and moderators can pin.",
                Toast.LENGTH_SHORT,
            ).show()
        }
        menu.value = false
    }
}
