/*
 * Shows a room's landing view, plus the bar that sits atop screens opened outside the tabs.
 * SpaceHomeScreen asks TernStore for the room's home data again whenever the store's revision or
 * the room id changes. It then lays out the member count, the status strip, a button that opens
 * the household board as an overlay, and the button into chat. BackTitleBar gives this screen and
 * RemovedRoomScreen their back arrow and one-line title.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.R
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

/**
 * The landing view of a room of more than two people: its name and size, and the way into its
 * chat. Re-read whenever the store's revision changes.
 */
@Composable
fun SpaceHomeScreen(spaceId: String, onOpenChat: () -> Unit, onBack: () -> Unit) {
    val colors = TernTheme.colors
    // Each new revision value invalidates the cached home below.
    val revision by TernStore.revision.collectAsStateWithLifecycle()
    // Read during composition and cached per revision and room; a null home shows as "Room" with 0
    // members.
    val home = remember(revision, spaceId) { TernStore.spaceHome(spaceId) }
    Column(Modifier.fillMaxSize().background(colors.bg).safeDrawingPadding()) {
        BackTitleBar(home?.name ?: "Room", onBack)
        Column(
            Modifier.padding(horizontal = TernSpace.gutter),
            verticalArrangement = Arrangement.spacedBy(TernSpace.s4),
        ) {
            // memberCount is unsigned, hence the 0u fallback.
            Text("${home?.memberCount ?: 0u} members", color = colors.textMuted, style = TernTheme.type.bodyMedium)
            // The room's shared corners sit here, between its name and its chat: the status strip
            // and the household board's entry.
            StatusStrip(spaceId)
            // Local to this screen and not saved, so the board starts closed whenever the screen
            // comes back into composition.
            var showBoard by remember { mutableStateOf(false) }
            TextButton(onClick = { showBoard = true }) { Text("Household board") }
            // The board is composed only while showBoard is true, and its close callback sets it
            // false.
            if (showBoard) HouseholdBoardScreen(spaceId) { showBoard = false }
            Button(
                onClick = onOpenChat,
                modifier = Modifier.fillMaxWidth().heightIn(min = TernSpace.touch),
                shape = RoundedCornerShape(TernRadius.md),
                colors = ButtonDefaults.buttonColors(containerColor = colors.accent, contentColor = colors.onAccent),
            ) {
                Text("Open chat")
            }
        }
    }
}

/** A back arrow and a title, atop a screen that stands in for the tabs. */
@Composable
internal fun BackTitleBar(title: String, onBack: () -> Unit) {
    val colors = TernTheme.colors
    Row(
        Modifier.fillMaxWidth().heightIn(min = TernSpace.touch).padding(horizontal = TernSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            // The arrow carries the "Back" description for screen readers and is tinted to the
            // text colour.
            Icon(ImageVector.vectorResource(R.drawable.ic_dev_chevron_left_24), contentDescription = "Back", tint = colors.text)
        }
        // maxLines = 1 keeps a long room name to one line.
        Text(title, color = colors.text, style = TernTheme.type.titleLarge, maxLines = 1)
    }
}
