/*
 * Compose screens and dialogs for moving chats from the old Tern app into this one, all driven by
 * the shared HandoverImport.phase flow. ImportScreen starts an import through checkAndRun, which
 * calls HandoverImport.check on the IO dispatcher and calls run only when the result is Working.
 * It then renders each phase: progress, a finished summary, an update path when the old app is too
 * old, or a failure with retry. MoveConflictGate shows blocking dialogs for the Conflict, Working
 * and Failed phases from top level, and reruns moveConflictCheck each time the recheck flow
 * changes. LegacyRemoveBanner offers removal of the old app once legacyRemoveBannerShown allows
 * it, and MoveColumn, MoveTitle and MoveBody give other screens the same layout and text styles.
 */
package com.prinoza.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.DisposableEffect
import com.prinoza.move.Handover
import com.prinoza.move.HandoverImport
import com.prinoza.move.LegacyUpdate
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

/** The old app's name as the user sees it. */
const val LEGACY_APP_LABEL = "Tern (old)"

/** Added wherever the old app is paused for the move and still holds chats. */
private const val PAUSED_LINE =
    "The old Tern app is stopped and keeps its chats only for this move. " +
        "Keeping this app's means those chats stay unreachable until you " +
        "choose Replace; Tern asks again each time it opens."

/** The full-screen shell every move surface shares. */
@Composable
fun MoveColumn(content: @Composable () -> Unit) {
    val c = TernTheme.colors
    // The column fills the screen and paints the theme background. It applies safeDrawingPadding
    // before the s6 padding, so content stays clear of system bars and cutouts, and children are
    // centred both ways.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(c.bg)
            .safeDrawingPadding()
            .padding(TernSpace.s6),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}

/**
 * Centred heading in the theme's main text colour; Body below uses the muted colour and bodyLarge,
 * so headings and explanations look different.
 */
@Composable
private fun Title(t: String) {
    Text(
        t,
        color = TernTheme.colors.text,
        textAlign = TextAlign.Center,
        style = TernTheme.type.titleLarge,
    )
}

@Composable
private fun Body(t: String) {
    Text(
        t,
        color = TernTheme.colors.textMuted,
        textAlign = TextAlign.Center,
        style = TernTheme.type.bodyLarge,
    )
}

/**
 * MoveTitle and MoveBody are public wrappers, so screens outside this file get the same styling as
 * the private Title and Body.
 */
@Composable
fun MoveTitle(t: String) {
    Title(t)
}

@Composable
fun MoveBody(t: String) {
    Body(t)
}

/* Checks the old app's state off the main thread and runs the import
 * when it is ready to go. */
suspend fun checkAndRun(ctx: Context) {
    // Both the check and the import run on the IO dispatcher, so the caller suspends until run
    // returns; any phase other than Working from check means nothing more happens here.
    withContext(Dispatchers.IO) {
        if (HandoverImport.check(ctx) is HandoverImport.Phase.Working) {
            HandoverImport.run(ctx)
        }
    }
}

/**
 * The import screen: shows the move's progress, its outcome, and the ways
 * forward when it cannot finish.
 */
@Composable
fun ImportScreen(onFinished: () -> Unit) {
    val ctx = LocalContext.current
    // Because phase is collected as state, every change in HandoverImport.phase recomposes the
    // screen and selects a different branch below.
    val phase by HandoverImport.phase.collectAsState()
    val scope = rememberCoroutineScope()

    // Start the import the first time this screen composes, unless a
    // finished run is waiting to be shown or one is already working.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this block runs once each time the screen enters composition. phase here
        // is the value read at that composition, so a move already in Working is not started a
        // second time.
        if (HandoverImport.doneToShow(ctx)) return@LaunchedEffect
        if (phase is HandoverImport.Phase.Working) return@LaunchedEffect
        checkAndRun(ctx)
    }

    // A too-old legacy may have been updated while this app was in the
    // background: check again on every resume while that state is showing.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle: if the owner changes, the old observer is removed and a new one is
    // added.
    DisposableEffect(lifecycle) {
        // phase.value is read when the event fires rather than from the collected state, so the
        // test sees the current phase. The launch uses the screen's scope, which is cancelled when
        // the screen leaves composition.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                HandoverImport.phase.value is HandoverImport.Phase.LegacyTooOld
            ) scope.launch { checkAndRun(ctx) }
        }
        lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps a departed screen from reacting to later resumes.
        onDispose { lifecycle.removeObserver(observer) }
    }

    // A completed import's summary takes precedence over the live phase.
    val completedNow = if (HandoverImport.doneToShow(ctx)) {
        // doneToShow and doneSummary are called again on every recomposition, on the main thread.
        // A non-null summary replaces the live phase; if doneSummary yields null, shown falls back
        // to phase.
        HandoverImport.doneSummary(ctx)
    } else null
    val shown = completedNow ?: phase

    MoveColumn {
        when (val p = shown) {
            is HandoverImport.Phase.Idle, is HandoverImport.Phase.Working -> {
                // Idle shares this branch with a null working, so the spinner and "Starting…" show
                // until a Working phase with a positive total arrives.
                val working = p as? HandoverImport.Phase.Working
                Title("Bringing your chats from the old Tern app…")
                Spacer(Modifier.height(TernSpace.s3))
                Body(
                    "Your identity, rooms, messages and settings move to " +
                        "this app on this phone. Nothing goes through a server.",
                )
                Spacer(Modifier.height(TernSpace.s5))
                // The total > 0 test keeps the division off a zero total. For example, done 30 of
                // total 120 draws a bar a quarter full, while a zero total falls back to the
                // indeterminate spinner.
                if (working != null && working.total > 0) {
                    LinearProgressIndicator(
                        progress = { working.done.toFloat() / working.total },
                        modifier = Modifier.fillMaxWidth(),
                    )
                } else {
                    CircularProgressIndicator()
                }
                Spacer(Modifier.height(TernSpace.s3))
                Text(
                    working?.step ?: "Starting…",
                    color = TernTheme.colors.textMuted,
                    style = TernTheme.type.bodyMedium,
                )
            }
            is HandoverImport.Phase.Done -> {
                // keepLegacy false gives the full-success text. Otherwise the text tells the user
                // to keep the old app, because part of the data did not come across.
                if (!p.keepLegacy) {
                    Title("Everything moved.")
                    Spacer(Modifier.height(TernSpace.s3))
                    Body(
                        "${p.spaces} spaces and ${p.messages} messages are " +
                            "here. You can remove \"$LEGACY_APP_LABEL\"; " +
                            "keep this app, \"Tern\".",
                    )
                } else {
                    Title("Your identity and rooms moved")
                    Spacer(Modifier.height(TernSpace.s3))
                    // Pluralised: one unreadable file gives " 1 chat file from the old app could
                    // not be read.", and three give "3 chat files". An empty list adds nothing.
                    val skippedNote = if (p.unreadable.isEmpty()) "" else
                        " ${p.unreadable.size} chat file" +
                            "${if (p.unreadable.size == 1) "" else "s"} from " +
                            "the old app could not be read."
                    // A negative wanted is treated as no expected count. For example, 40 and 50
                    // give "40 of 50 messages moved.", while a wanted of -1 gives just "40
                    // messages moved."
                    val shortNote = if (p.wanted >= 0)
                        "${p.messages} of ${p.wanted} messages moved."
                    else "${p.messages} messages moved."
                    Body(
                        "$shortNote$skippedNote Keep \"$LEGACY_APP_LABEL\" " +
                            "installed for now: it keeps its copy. The " +
                            "people in your rooms may send the missing " +
                            "messages again as they sync.",
                    )
                }
                // Extra notes from the import, one paragraph each.
                for (n in p.notes) {
                    Spacer(Modifier.height(TernSpace.s2))
                    Body(n)
                }
                Spacer(Modifier.height(TernSpace.s5))
                // The remove button appears only after a full move, and only while the legacy
                // package is still installed; installation is rechecked on each recomposition.
                if (!p.keepLegacy &&
                    Handover.installed(ctx, Handover.LEGACY_PACKAGE)
                ) {
                    Button(onClick = { HandoverImport.uninstallLegacy(ctx) }) {
                        Text("Remove $LEGACY_APP_LABEL")
                    }
                    Spacer(Modifier.height(TernSpace.s2))
                }
                // Continue calls consumeDone and then onFinished in the same click, in that order.
                TextButton(
                    onClick = {
                        HandoverImport.consumeDone(ctx)
                        onFinished()
                    },
                ) {
                    Text("Continue")
                }
            }
            is HandoverImport.Phase.LegacyTooOld -> {
                // These LegacyUpdate flows are collected only while this branch is composed. An
                // active download takes priority over a ready update, and with neither the
                // download button shows; any error appears under whichever control is visible.
                val downloading by LegacyUpdate.downloading.collectAsState()
                val ready by LegacyUpdate.ready.collectAsState()
                val error by LegacyUpdate.error.collectAsState()
                Title("Update the old Tern app first")
                Spacer(Modifier.height(TernSpace.s3))
                Body(
                    "Your old Tern app (${p.installedVersion}) is too old to " +
                        "hand over its chats. Update it to 0.80 first — your " +
                        "chats stay where they are.",
                )
                Spacer(Modifier.height(TernSpace.s5))
                if (downloading) {
                    CircularProgressIndicator()
                    Spacer(Modifier.height(TernSpace.s2))
                    Body("Downloading the update for the old Tern…")
                } else if (ready != null) {
                    Button(onClick = { LegacyUpdate.install(ctx) }) {
                        Text("Install the update")
                    }
                } else {
                    Button(onClick = { LegacyUpdate.download(ctx) }) {
                        Text("Download the update")
                    }
                }
                error?.let {
                    Spacer(Modifier.height(TernSpace.s2))
                    Body(it)
                }
                Spacer(Modifier.height(TernSpace.s2))
                // Check again runs the same checkAndRun path as the resume observer, in the
                // screen's scope, so an update installed outside the app is picked up by either
                // route.
                TextButton(onClick = { scope.launch { checkAndRun(ctx) } }) {
                    Text("Check again")
                }
                Spacer(Modifier.height(TernSpace.s2))
                Body(
                    "Starting fresh instead keeps the old chats in the old " +
                        "app; Tern offers them again once it is updated.",
                )
                // switchToFresh is handed this screen's scope, and onFinished follows immediately
                // in the same click.
                TextButton(
                    onClick = {
                        HandoverImport.switchToFresh(scope, ctx)
                        onFinished()
                    },
                ) { Text("Start with a new identity instead") }
            }
            is HandoverImport.Phase.Conflict, is HandoverImport.Phase.Nothing -> {
                // The gate decides these; this screen steps aside.
                LaunchedEffect(p) {
                    onFinished()
                }
                CircularProgressIndicator()
            }
            is HandoverImport.Phase.Failed -> {
                // Retry disables itself after the first tap.
                var retrying by remember { mutableStateOf(false) }
                Title("The move didn't finish")
                Spacer(Modifier.height(TernSpace.s3))
                Body(p.why)
                if (p.legacyPaused) {
                    Spacer(Modifier.height(TernSpace.s2))
                    Body(
                        "Nothing is lost: the old Tern app is paused and still " +
                            "holds your chats. Retry finishes the move here.",
                    )
                }
                Spacer(Modifier.height(TernSpace.s5))
                Button(
                    onClick = {
                        retrying = true
                        HandoverImport.retry(ctx)
                    },
                    enabled = !retrying,
                ) { Text("Retry moving your chats") }
                // When spaceShort is set, the result of OpenStorageSettings(ctx) is evaluated
                // during composition and passed as the onClick value itself.
                if (p.spaceShort) {
                    Spacer(Modifier.height(TernSpace.s2))
                    TextButton(
                        onClick = OpenStorageSettings(ctx),
                    ) { Text("Clear space, then retry") }
                }
                // canStartFresh gates the same fresh-start action that the LegacyTooOld branch
                // always offers.
                if (p.canStartFresh) {
                    Spacer(Modifier.height(TernSpace.s2))
                    TextButton(
                        onClick = {
                            HandoverImport.switchToFresh(scope, ctx)
                            onFinished()
                        },
                    ) { Text("Start with a new identity instead") }
                }
            }
            else -> Unit
        }
    }
}

/**
 * Dialogs shown from top level while the old app's chats conflict with this
 * app's identity, while the move runs, or after it failed.
 */
@Composable
fun MoveConflictGate() {
    val ctx = LocalContext.current
    val phase by HandoverImport.phase.collectAsState()
    val recheck by HandoverImport.recheck.collectAsState()
    val scope = rememberCoroutineScope()
    // Ask again whenever a recheck is requested.
    LaunchedEffect(recheck) {
        // Keyed on recheck, the check runs once on first composition and again each time the
        // recheck value changes, always on the IO dispatcher.
        withContext(Dispatchers.IO) { moveConflictCheck(ctx) }
    }
    // The trailing Unit makes keep a () -> Unit instead of returning the launched Job, so it can
    // serve as onClick. keepLocal runs on IO in the gate's scope, whereas replaceLocal and retry
    // below are called directly from the click.
    val keep = {
        scope.launch {
            withContext(Dispatchers.IO) {
                HandoverImport.keepLocal(ctx)
            }
        }
        Unit
    }
    val live = phase
    // Every dialog here has an empty onDismissRequest, so back presses and outside taps do nothing
    // and a button must be chosen. Any other phase shows no dialog at all.
    when (live) {
        is HandoverImport.Phase.Conflict -> AlertDialog(
            onDismissRequest = {},
            title = {
                Text(
                    if (live.legacyPaused) "Finish moving the old Tern app's chats?"
                    else "The old Tern app has chats too",
                )
            },
            text = {
                Text(
                    (if (live.legacyPaused)
                        "The old Tern app on this phone holds ${live.oldSpaces} " +
                            "spaces and ${live.oldMessages} messages under a " +
                            "different identity than this app's. The old Tern " +
                            "app is stopped and keeps its chats only for this " +
                            "move. Keeping this app's means those chats stay " +
                            "unreachable until you choose Replace; Tern asks " +
                            "again each time it opens. Replacing removes this " +
                            "app's current identity from this phone."
                    else
                        "This app already has its own identity. The old " +
                            "Tern app on this phone holds " +
                            "${live.oldSpaces} spaces and ${live.oldMessages} " +
                            "messages under a different one. Tern does not " +
                            "merge them. Keep this app's chats, or replace " +
                            "them with the old app's? Replacing removes this " +
                            "app's current identity from this phone."),
                )
            },
            dismissButton = {
                TextButton(onClick = keep) { Text("Keep this app's chats") }
            },
            confirmButton = {
                TextButton(onClick = { HandoverImport.replaceLocal(ctx) }) {
                    Text("Replace with old app's chats")
                }
            },
        )
        is HandoverImport.Phase.Working -> {
            // The empty confirmButton leaves this dialog with no actions, so it stays until the
            // phase changes. The count is appended only for a positive total, e.g. step followed
            // by " (3/10)".
            val p = live
            AlertDialog(
                onDismissRequest = {},
                title = { Text("Finishing the move…") },
                text = {
                    Text(
                        p.step +
                            if (p.total > 0) " (${p.done}/${p.total})" else "",
                    )
                },
                confirmButton = { },
            )
        }
        is HandoverImport.Phase.Failed -> {
            // PAUSED_LINE is appended after a blank line only when the old app is paused. The
            // dismiss button reuses keep, so it leaves through keepLocal just like the Conflict
            // dialog.
            val failed = live
            AlertDialog(
                onDismissRequest = {},
                title = { Text("The move didn't finish") },
                text = {
                    Text(
                        failed.why +
                            if (failed.legacyPaused) "\n\n$PAUSED_LINE"
                            else "",
                    )
                },
                confirmButton = {
                    TextButton(onClick = { HandoverImport.retry(ctx) }) {
                        Text("Retry")
                    }
                },
                dismissButton = {
                    TextButton(onClick = keep) {
                        Text("Keep this app's chats")
                    }
                },
            )
        }
        else -> Unit
    }
}

/**
 * The "remove the old app" banner, shown once the move is done and the old
 * app is still around; dismissible for this session.
 */
@Composable
fun LegacyRemoveBanner() {
    val ctx = LocalContext.current
    // dismissed lives in remember, not in saved state, so Not now hides the banner only until this
    // composable leaves composition.
    var dismissed by remember { mutableStateOf(false) }
    // Decided off the main thread.
    var eligible by remember { mutableStateOf(false) }
    // eligible starts false, so nothing is drawn until legacyRemoveBannerShown returns true on IO.
    // That check runs once each time the banner enters composition.
    LaunchedEffect(Unit) {
        eligible = withContext(Dispatchers.IO) { legacyRemoveBannerShown(ctx) }
    }
    if (!eligible || dismissed) return
    Column(
        modifier = Modifier.fillMaxWidth().background(TernTheme.colors.bg)
            .padding(TernSpace.s3),
    ) {
        Text(
            "Your chats live in this app now. \"$LEGACY_APP_LABEL\" can go; " +
                "keep \"Tern\".",
            color = TernTheme.colors.text,
            style = TernTheme.type.bodyMedium,
        )
        Row {
            // Remove calls uninstallLegacy without setting dismissed or eligible, so the banner
            // stays until a later composition reruns the check.
            TextButton(onClick = { HandoverImport.uninstallLegacy(ctx) }) {
                Text("Remove $LEGACY_APP_LABEL")
            }
            TextButton(onClick = { dismissed = true }) { Text("Not now") }
        }
    }
}
