/*
 * Builds the old app's two move screens from shared state streams: LegacyMoveCard offers the move,
 * and LegacyMovedScreen chooses its text from the handover marker. Both collect TernStore.movedTo
 * and LegacyMove's downloading, ready and error streams, so a change in any of them recomposes the
 * screen. LegacyMoveCard and the unfinished branch of LegacyMovedScreen pick one action in the
 * same order: open an installed new app, then show a running download, then install a ready
 * download, then start a download. The top-level lambdas hold fixed button labels.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.prinoza.TernStore
import com.prinoza.move.Handover
import com.prinoza.move.LegacyMove
import com.prinoza.ui.theme.TernSpace

// Static lambda bodies of the legacy dialogs, hoisted to top-level `val`s.

val legacyActionPr: @Composable (RowScope.() -> Unit) = { Text("Get the new Tern") }
/**
 * A top-level val is initialized once, so a slot given one of these lambdas gets the same instance
 * on every recomposition.
 */
val legacySlot: @Composable (RowScope.() -> Unit) = { Text("Move to the new Tern") }
val legacySlotOpen: @Composable (RowScope.() -> Unit) = { Text("Open the new Tern") }
/**
 * Same label as legacySlotOpen, yet a distinct object.
 */
val legacySlotOpenAgain: @Composable (RowScope.() -> Unit) = { Text("Open the new Tern") }
val legacySlotEmpty: @Composable (RowScope.() -> Unit) = {}
val legacySlotRemove: @Composable (RowScope.() -> Unit) = { Text("Remove Tern (old)") }
val legacyActionLater: @Composable (RowScope.() -> Unit) = { Text("Later") }
val legacyActionOpen: @Composable (RowScope.() -> Unit) = { Text("Open the new Tern") }
val legacyAction: @Composable (RowScope.() -> Unit) = { Text("Install the new Tern") }
val legacyActionEmpty: @Composable (RowScope.() -> Unit) = {}

/**
 * The old app's move offer: open the new app if it is installed, otherwise download it and
 * install it, one tap each.
 */
@Composable
fun LegacyMoveCard(onLater: () -> Unit) {
    val context = LocalContext.current
    // Each collectAsState stays subscribed while the card is composed. Any new value recomposes
    // the card and runs the branch choice below again.
    val movedTo by TernStore.movedTo.collectAsState()
    val downloading by LegacyMove.downloading.collectAsState()
    val ready by LegacyMove.ready.collectAsState()
    val error by LegacyMove.error.collectAsState()
    // This is queried again on every recomposition, not remembered or collected like the stream
    // values above.
    val installed = LegacyMove.newAppInstalled(context)

    MoveColumn {
        MoveTitle("Tern has a new home on Android")
        Spacer(Modifier.height(TernSpace.s3))
        MoveBody(
            "Tap to move — your chats, rooms and settings come with you. They go straight from " +
            "this app to the new one on this phone."
        )
        Spacer(Modifier.height(TernSpace.s2))
        MoveBody(
            "After the move, keep the new \"Tern\". Remove only \"Tern (old)\" (this app)."
        )
        Spacer(Modifier.height(TernSpace.s5))
        // The first true case wins. An installed new app beats even a download in progress, and a
        // running download hides Install until it ends. For example, installed=false,
        // downloading=false and a non-null ready shows Install, while a null ready falls through
        // to Download.
        when {
            installed -> Button(onClick = { LegacyMove.openNewApp(context) }) {
                Text("Open the new Tern")
            }
            // Downloading: the read-only state while the bytes arrive.
            downloading -> {
                CircularProgressIndicator()
                Spacer(Modifier.height(TernSpace.s2))
                MoveBody("Downloading the new Tern ${movedTo?.versionName.orEmpty()}…")
            }
            ready != null -> Button(onClick = { LegacyMove.install(context) }) {
                Text("Install the new Tern")
            }
            else -> Button(onClick = { LegacyMove.download(context) }) {
                Text("Download the new Tern")
            }
        }
        // An error shows under whichever action was chosen, not in its place, so the action stays
        // available.
        error?.let {
            Spacer(Modifier.height(TernSpace.s2))
            MoveBody(it)
        }
        Spacer(Modifier.height(TernSpace.s3))
        TextButton(onClick = onLater) { Text("Later") }
    }
}

/**
 * The old app after its handover: it no longer connects, and it shows where the chats went and
 * how to get into the new app. [inviteLink] adds a note that this app cannot open invites.
 */
@Composable
fun LegacyMovedScreen(inviteLink: Boolean = false) {
    val context = LocalContext.current
    // The marker is read once when the screen enters composition. Later changes to it are not seen
    // on recomposition.
    val marker = remember { Handover.readMarker(context) }
    val installed = LegacyMove.newAppInstalled(context)
    val downloading by LegacyMove.downloading.collectAsState()
    val ready by LegacyMove.ready.collectAsState()
    val error by LegacyMove.error.collectAsState()
    val movedTo by TernStore.movedTo.collectAsState()
    // One forced update check, so the download button has the new app behind it.
    LaunchedEffect(Unit) { TernStore.checkForUpdate(true) }

    MoveColumn {
        if (inviteLink) {
            MoveBody(
                "This app can no longer open invites. Open this invite in the new Tern: install it, then tap the invite link again."
            )
            Spacer(Modifier.height(TernSpace.s3))
        }
        when {
            // The move is unfinished, or finished with this app keeping its files.
            marker == null || marker.completedAt <= 0L || marker.keepFiles -> {
                // This repeats the unfinished half of the outer condition to split the two cases
                // that share this branch.
                if (marker == null || marker.completedAt <= 0L) {
                    MoveTitle("Finish moving in the new Tern app")
                    Spacer(Modifier.height(TernSpace.s3))
                    MoveBody(
                        "This app has stopped connecting so your identity is only ever live " +
                        "in one place. It stays stopped, and your chats stay safe in it, until " +
                        "the new Tern finishes the move: open it and tap Retry if it asks."
                    )
                    Spacer(Modifier.height(TernSpace.s5))
                    // Same order as LegacyMoveCard, plus a movedTo check: without a movedTo value
                    // from TernStore there is no Download button, only the text.
                    if (installed) {
                        Button(onClick = { LegacyMove.openNewApp(context) }) { Text("Open the new Tern") }
                    } else if (downloading) {
                        CircularProgressIndicator()
                    } else if (ready != null) {
                        Button(onClick = { LegacyMove.install(context) }) { Text("Install the new Tern") }
                    } else if (movedTo != null) {
                        Button(onClick = { LegacyMove.download(context) }) { Text("Download the new Tern") }
                    } else {
                        MoveBody("Get the new Tern from download.example.")
                    }
                    error?.let {
                        Spacer(Modifier.height(TernSpace.s2))
                        MoveBody(it)
                    }
                } else {
                    MoveTitle("Your chats moved to the new Tern app")
                    Spacer(Modifier.height(TernSpace.s3))
                    // The new app could not read part of the copy, so this app keeps its files.
                    MoveBody(
                        "This app no longer connects. The new Tern could not read some of " +
                        "the files it copied, so this app keeps its copy for now. Please keep it " +
                        "installed."
                    )
                    Spacer(Modifier.height(TernSpace.s5))
                    // Only Open is offered here, with no download, install or remove action.
                    if (installed) {
                        Button(onClick = { LegacyMove.openNewApp(context) }) { Text("Open the new Tern") }
                    }
                }
            }
            // Moved: this app's copy of the chats was deleted after the move.
            else -> {
                MoveTitle("Your chats moved to the new Tern app")
                Spacer(Modifier.height(TernSpace.s3))
                MoveBody(
                    "This app no longer connects, and its copy of your chats was deleted " +
                    "after the move. Keep \"Tern\" and remove \"Tern (old)\" (this app). " +
                    "Removing the new Tern would delete your chats, and this app cannot " +
                    "hand them over again."
                )
                Spacer(Modifier.height(TernSpace.s5))
                if (installed) {
                    Button(onClick = { LegacyMove.openNewApp(context) }) { Text("Open the new Tern") }
                    Spacer(Modifier.height(TernSpace.s2))
                }
                // Remove is offered only in this branch, where the marker records a completed move
                // without keepFiles.
                TextButton(onClick = { LegacyMove.uninstallSelf(context) }) {
                    Text("Remove Tern (old)")
                }
            }
        }
    }
}
