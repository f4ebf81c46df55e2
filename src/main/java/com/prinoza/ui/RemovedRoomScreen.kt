/*
 * Shows a room the user was removed from, named from TernStore.rooms, with one action: removing it
 * from this phone through TernStore.leaveRoom and then going back.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

/**
 * A room whose membership was removed: nothing in it can be read any more. Removing it from this
 * phone leaves it and goes back.
 */
@Composable
fun RemovedRoomScreen(spaceId: String, onBack: () -> Unit) {
    val colors = TernTheme.colors
    // Collected with the lifecycle, so the name follows the store's room list while the screen is
    // shown.
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // A room missing from the list falls back to "this room" in both the bar and the heading.
    val name = rooms.firstOrNull { it.id == spaceId }?.name ?: "this room"
    Column(Modifier.fillMaxSize().background(colors.bg).safeDrawingPadding()) {
        BackTitleBar(name, onBack)
        Column(
            Modifier.padding(horizontal = TernSpace.gutter),
            verticalArrangement = Arrangement.spacedBy(TernSpace.s4),
        ) {
            Text("You were removed from $name", color = colors.danger, style = TernTheme.type.titleMedium)
            Text(
                "You can't read or send anything here any more. To come back you need an invite and someone to let you in.",
                color = colors.textMuted,
                style = TernTheme.type.bodyMedium,
            )
            // leaveRoom is called before onBack, so the removal is requested before the screen is
            // left.
            TextButton(
                onClick = { TernStore.leaveRoom(spaceId); onBack() },
                modifier = Modifier.heightIn(min = TernSpace.touch),
            ) {
                Text("Remove from this phone", color = colors.danger, style = TernTheme.type.titleMedium)
            }
        }
    }
}
