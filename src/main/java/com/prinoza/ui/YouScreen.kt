/*
 * Builds the single scrolling settings screen as one composable, plus two helpers that measure and
 * label the app's disk use for its Storage panel. Each panel is driven by a remembered Compose
 * state flag: a button sets the flag and the matching dialog is composed only while it is true.
 * The flags are held as state objects and handed to small action and callback classes, so code
 * outside this function can close or reopen the dialogs. Data such as rooms, blocks, hidden rooms,
 * starred messages and diagnostics comes from TernStore and is read again when a counter keyed
 * into `remember` is bumped.
 */
package com.prinoza.ui

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.BuildConfig
import com.prinoza.CallManager
import com.prinoza.ModelDownload
import com.prinoza.SpeechModel
import com.prinoza.TernStore
import com.prinoza.ai.AiReportPayload
import com.prinoza.plus.FoundingMark
import com.prinoza.plus.PlusYouRow
import com.prinoza.push.PushWake
import com.prinoza.report.UserReport
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import java.io.File
import java.util.Locale

/** You: identity, settings, abuse report, blocks, hidden rooms, starred messages, on-device AI, storage, diagnostics. */
@Composable
fun YouScreen() {
    // Theme colors are read once per composition and shared by every row below, including the
    // dialog contents.
    val c = TernTheme.colors
    Column(
        Modifier
            .fillMaxSize()
            .background(c.bg)
            // Keep content below the status bar/notch (edge-to-edge)
            // and above the gesture/nav bar, so it can't clip off.
            .safeDrawingPadding()
            // The rows run past one screen.
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            "You",
            Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
            color = c.text,
            style = TernTheme.type.displaySmall
        )
        Row(
            Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s3),
            horizontalArrangement = Arrangement.spacedBy(TernSpace.s3),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar is drawn from the same device-wide display name shown beside it.
            Avatar(TernStore.displayName, null, 56)
            Column(horizontalAlignment = Alignment.Start) {
                // The device-wide default name.
                Text(TernStore.displayName, style = TernTheme.type.titleLarge, color = c.text)
                Text(
                    "This name is only ever seen by rooms you join. Tern has no account and no directory.",
                    style = TernTheme.type.labelSmall, color = c.textMuted
                )
                FoundingMark()
            }
        }

        // Every setting lives in this one padded column, so the whole list scrolls as a unit with
        // the header above.
        Column(Modifier.padding(TernSpace.gutter), verticalArrangement = Arrangement.spacedBy(TernSpace.s2), horizontalAlignment = Alignment.Start) {
            val ctx = LocalContext.current
            CallsOnThisPhoneButton()
            // A null status line means nothing is shown here, not even an empty gap.
            val pushLine = PushWake.statusLine()
            if (pushLine != null) Text(pushLine, style = TernTheme.type.labelSmall, color = TernTheme.colors.textMuted)
            AppLockSettingsButton()
            HideMessageTextSwitch()
            MessageKeysButton()

            // Identity: name and the rest of the identity screen.
            var showName by remember { mutableStateOf(false) }
            // The identity screen is composed only while the flag is true, and its dismiss
            // callback clears the flag.
            TextButton(onClick = { showName = true }) { Text("Set name / identity") }
            if (showName) {
                IdentityScreen { showName = false }
            }

            Text(
                "Set your photo per room: open Updates and tap your own tile. Your nickname and status per room: long-press a chat → Room info → Edit.",
                style = TernTheme.type.bodyMedium,
                color = c.textMuted
            )
            Text(
                "Each room has its own invite link: long-press a chat to share it.",
                style = TernTheme.type.bodyMedium,
                color = c.textMuted
            )

            // Abuse report to Tern: only what the user types goes into it.
            var report by remember { mutableStateOf(false) }
            // The report sheet is composed only while this flag is set.
            TextButton(onClick = { report = true }) { Text("Report abuse to Tern") }
            if (report) {
                // Because this draft lives inside the `if`, it is dropped when the sheet closes,
                // so each new report starts with an empty field.
                var text by remember { mutableStateOf("") }
                // The payload lambda runs only when a report is built, and it takes the chosen
                // reason, the typed text and the app version name; `canSend` is false for empty or
                // whitespace-only text, so a blank report can't be sent.
                ReportToTernSheet(
                    "Report abuse to Tern",
                    "Say what happened: who, where, what you saw. Only what you type is sent.",
                    { reason ->
                        AiReportPayload(
                            to       = "abuse@support.example",
                            subject  = "Report abuse on Tern",
                            body     = UserReport.general(reason, text, BuildConfig.VERSION_NAME),
                        )
                    },
                    AbuseReportIntake,
                    onDismiss    = { report = false },
                    canSend      = text.isNotBlank(),
                ) {
                    OutlinedTextField(value = text, onValueChange = { text = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("What happened?") },
                        minLines = 3)
                }
            }

            // Feedback by e-mail.
            TextButton(onClick = { runCatching { ctx.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example?subject=Tern%20feedback"))) } }) { Text("Send feedback") }

            // Blocked people, per room, each with an unblock button.
            val allRooms by TernStore.rooms.collectAsStateWithLifecycle()
            // There is one row per room and blocked-person pair. Unblock passes the room id
            // because blocks are kept per room.
            // Read again when the rooms change or Unblock is tapped (an unblock leaves the rooms as they were).
            var blockedRev by remember { mutableIntStateOf(0) }
            // Builds a map from room id to the blocked list for that room; for example, two rooms
            // where only the second has two blocked people give two rows, both naming the second
            // room.
            val blockedNow = remember(allRooms, blockedRev) { allRooms.associate { it.id to TernStore.blocked(it.id) } }
            for (r in allRooms) {
                // `orEmpty` covers a room id that has no entry in the map, so that room adds no
                // rows.
                for (who in blockedNow[r.id].orEmpty()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "Blocked: $who · ${r.name}",
                            Modifier.weight(1f),
                            color = c.textMuted,
                            style = TernTheme.type.bodyMedium
                        )
                        // Unblock changes the store but not the rooms flow, so bumping the counter
                        // is the only thing that makes the map above be read again.
                        TextButton(onClick = { TernStore.unblock(r.id, who); blockedRev++ }) { Text("Unblock") }
                    }
                }
            }

            // Hidden rooms (the vault), shown only after the device's own
            // credential or biometric check passes.
            val showVault = remember { mutableStateOf(false) }
            // The delegate writes through to `showVault`, so setting `vault` here and changing it
            // from the callback and action objects that hold `showVault` act on the same flag.
            var vault by showVault
            val showSaved = remember { mutableStateOf(false) }
            var saved by showSaved
            // Set when the device has no screen lock, so no check can run.
            var issue by remember { mutableStateOf(false) }
            // This launcher is used only on versions below Android 10, where the
            // confirm-credential screen reports success through its activity result; any other
            // result leaves the vault closed.
            val platformGate = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { r -> if (r.resultCode == Activity.RESULT_OK) vault = true }
            // Opens hidden rooms only after the device check, and how that check runs depends on
            // the Android version.
            TextButton(onClick = {
                val act = ctx as? Activity ?: return@TextButton
                val km = act.getSystemService(KeyguardManager::class.java)
                // No screen lock at all, so the platform prompt can't run: ask the user to set one.
                if (km == null || !km.isDeviceSecure) { issue = true; return@TextButton }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val b = BiometricPrompt.Builder(ctx)
                        .setTitle("Hidden rooms")
                        .setDescription("Confirm it's you")
                    // On Android 11 and newer the allowed methods are given as flags, so either a
                    // weak biometric or the device credential passes the check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        b.setAllowedAuthenticators(
                            android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_WEAK or
                            android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL
                        )
                    } else {
                        // On Android 10 the flag API doesn't exist yet, so the older credential
                        // switch is used.
                        @Suppress("DEPRECATION") b.setDeviceCredentialAllowed(true)
                    }
                    // The callback gets the same state object that drives the vault dialog below,
                    // so the prompt's result can open it.
                    b.build().authenticate(CancellationSignal(), ctx.mainExecutor, VaultAuthCallback(showVault))
                } else {
                    @Suppress("DEPRECATION")
                    val intent = km.createConfirmDeviceCredentialIntent("Hidden rooms", "Confirm it's you to see your hidden rooms.")
                    // A null intent also counts as "no lock set" and shows the same dialog as a
                    // device that isn't secure.
                    if (intent == null) { issue = true; return@TextButton }
                    platformGate.launch(intent)
                }
            }) { Text("Hidden rooms") }
            // Both dialog buttons clear the flag first, so the dialog closes even if the settings
            // screen can't be opened.
            if (issue) {
                // No screen lock on this device: point the user to set one.
                AlertDialog(
                    onDismissRequest = { issue = false },
                    title = { Text("Hidden rooms") },
                    text = { Text("Set a screen lock on this device (PIN, pattern, or password; biometrics also work) to open hidden rooms.", color = TernTheme.colors.textMuted) },
                    confirmButton = {
                        TextButton(onClick = {
                            issue = false
                            runCatching { ctx.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS)) }
                        }) { Text("Set screen lock") }
                    },
                    dismissButton = { TextButton(onClick = { issue = false }) { Text("Not now") } },
                )
            }
            if (vault) {
                // Keyed on nothing, so the list is read once each time the dialog enters
                // composition; closing and reopening reads it again.
                val hidden = remember { TernStore.vaultedSpaces() }
                AlertDialog(
                    onDismissRequest = HideVaultAction(showVault),
                    title = { Text("Hidden rooms") },
                    text = {
                        Column {
                            // The empty hint and the loop don't conflict: with no hidden rooms the
                            // loop adds no rows.
                            if (hidden.isEmpty()) Text("Nothing hidden. Long-press a chat > Hide in vault.", color = c.textMuted)
                            for (s in hidden) Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(s.name, modifier = Modifier.weight(1f), color = c.text, style = TernTheme.type.bodyLarge)
                                // Each row's actions get the room and the vault flag, so they can
                                // act on that room and close the dialog.
                                TextButton(onClick = VaultRoomAction(s, showVault)) { Text("Unhide") }
                                TextButton(onClick = OpenRoomAction(s, showVault)) { Text("Open") }
                            }
                        }
                    },
                    confirmButton = { TextButton(onClick = HideVaultAction(showVault)) { Text("Close") } },
                )
            }

            // Starred (saved) messages.
            TextButton(onClick = { saved = true }) { Text("Starred messages") }
            if (saved) {
                // Read once per opening of the dialog, like the hidden-rooms list.
                val starred = remember { TernStore.savedMessages() }
                AlertDialog(
                    onDismissRequest = HideSavedAction(showSaved),
                    title = { Text("Starred messages") },
                    text = {
                        if (starred.isEmpty()) {
                            Text("Nothing starred yet. Long-press any message \u2192 Star.", color = c.textMuted)
                        } else {
                            // The list is capped at 360 dp so that many starred messages scroll
                            // inside the dialog and don't push the Close button off screen.
                            LazyColumn(modifier = Modifier.heightIn(max = 360.dp), content = SavedMessageList(starred, c))
                        }
                    },
                    confirmButton = { TextButton(onClick = HideSavedAction(showSaved)) { Text("Close") } },
                )
            }

            PlusYouRow()

            // The button exists only while the crash file exists when this composes, so a phone
            // with no saved crash shows nothing here.
            val crashFile = File(ctx.filesDir, "last-crash.txt")
            if (crashFile.exists()) {
                // A read failure leaves an empty body, and only the first 6000 characters are
                // attached, which keeps the mail intent small; with no mail app, `runCatching`
                // swallows the launch error.
                TextButton(onClick = {
                    val dump = runCatching { crashFile.readText() }.getOrDefault("")
                    runCatching {
                        ctx.startActivity(
                            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example"))
                                .putExtra(Intent.EXTRA_SUBJECT, "Tern crash report")
                                .putExtra(Intent.EXTRA_TEXT, dump.take(6000))
                        )
                    }
                }) { Text("Share crash report", color = c.danger) }
            }
            // On-device AI model: status line and download controls.
            val aiState = ModelDownload.state
            // This flag is checked before the model state, so a build without the engine always
            // shows the 32-bit notice, whatever state the download is in.
            val neuralOk = TernStore.neuralEngineAvailable
            Text(
                "On-device AI",
                Modifier.padding(top = 12.dp),
                style = TernTheme.type.titleMedium,
                color = c.text
            )
            // The first matching branch wins, which makes the order of these checks the rule for
            // which message appears.
            val aiDetail = when {
                !neuralOk ->
                    "This phone's build has no generative engine (32-bit). Catch Me Up uses the extractive digest."
                aiState is ModelDownload.State.Ready -> {
                    // The speed appears only after a run has recorded a positive rate; a rate of
                    // 12.345 adds " · 12.3 tokens/s last run", and zero adds nothing.
                    val speed = if (ModelDownload.lastTokensPerSecond > 0.0) " · %.1f tokens/s last run".format(ModelDownload.lastTokensPerSecond) else ""
                    "Model installed: Catch Me Up summaries, reply suggestions and Ask your chat run on this phone$speed."
                }
                // Integer division by 1,048,576 gives whole megabytes, so 157,286,400 of
                // 698,351,616 bytes reads "150 of 666 MB".
                aiState is ModelDownload.State.Downloading ->
                    "Downloading the model: %d of %d MB…".format(
                        aiState.bytes / (1024 * 1024), aiState.total / (1024 * 1024))
                aiState is ModelDownload.State.Verifying -> "Checking the download…"
                aiState is ModelDownload.State.Failed -> "Download failed: ${aiState.why}"
                else ->
                    "Download the model (666 MB, Wi-Fi recommended) to get generative summaries, reply suggestions and Ask your chat. Nothing you write ever leaves the phone."
            }
            Text(aiDetail, style = TernTheme.type.labelSmall, color = c.textMuted)
            // With no engine there are no download controls at all, only the notice above.
            if (neuralOk) Row(horizontalArrangement = Arrangement.Start) {
                // Ready offers removal, an active download or check offers Cancel, and any other
                // state offers Download, worded as Retry after a failure.
                when (aiState) {
                    is ModelDownload.State.Ready ->
                        TextButton(onClick = ModelDeleteAction()) {
                            Text("Remove model", color = c.danger)
                        }
                    is ModelDownload.State.Downloading, ModelDownload.State.Verifying -> TextButton(onClick = ModelCancelAction()) { Text("Cancel") }
                    else -> TextButton(onClick = ModelStartAction()) {
                        Text(if (aiState is ModelDownload.State.Failed) "Retry download" else "Download model")
                    }
                }
            }

            // Voice-note transcription model: status line and download controls.
            val speech = SpeechModel.state
            // The same branch order as the AI model applies here: engine first, then the state of
            // the download.
            val engineReady = SpeechModel.engineCompiled()
            val speechDetail = when {
                !engineReady ->
                    "Voice-note transcription is not in this phone's build (32-bit)."
                speech is SpeechModel.State.Ready ->
                    "Speech model installed: voice notes transcribe on this phone (English, Urdu, Arabic, Hindi, Spanish)."
                // Same whole-megabyte integer division as the AI download line.
                speech is SpeechModel.State.Downloading ->
                    "Downloading the speech model: %d of %d MB…".format(
                        speech.bytes / (1024 * 1024), speech.total / (1024 * 1024))
                speech is SpeechModel.State.Verifying -> "Checking the download…"
                speech is SpeechModel.State.Failed -> "Speech model download failed: ${speech.why}"
                else ->
                    "Download the speech model (181 MB) to transcribe voice notes on this phone."
            }
            Text(speechDetail, style = TernTheme.type.labelSmall, color = c.textMuted)
            // Controls are hidden entirely when the transcription engine isn't compiled into this
            // build.
            if (engineReady) Row(horizontalArrangement = Arrangement.Start) {
                // The state maps to buttons just as for the AI model: remove when ready, cancel
                // while busy, start or retry otherwise.
                when (speech) {
                    is SpeechModel.State.Ready ->
                        TextButton(onClick = SpeechDeleteAction()) {
                            Text("Remove speech model", color = c.danger)
                        }
                    is SpeechModel.State.Downloading, SpeechModel.State.Verifying -> TextButton(onClick = SpeechCancelAction()) { Text("Cancel") }
                    else -> TextButton(onClick = SpeechStartAction()) {
                        Text(if (speech is SpeechModel.State.Failed) "Retry download" else "Download speech model")
                    }
                }
            }

            // ── Storage: what this phone is using + a cache clear ───────────
            // Sizes are measured by walking the app's own files (filesDir/tern
            // and cacheDir); re-measured each time the panel opens or the cache
            // is cleared.
            val showStorage = remember { mutableStateOf(false) }
            // The flag and counter are kept both as state objects, which the action classes
            // receive, and as delegated locals used in this function.
            var storage by showStorage
            val storageRev = remember { mutableIntStateOf(0) }
            var storageRefresh by storageRev
            // The counter is bumped before opening, so the remembered measurement below is keyed
            // fresh and the disk is walked on every opening.
            TextButton(onClick = { storageRefresh++; storage = true }) { Text("Storage") }
            if (storage) {
                val ctx = LocalContext.current
                // `measureStorage` walks the file trees right here in composition, keyed on the
                // refresh counter.
                val usage = remember(storageRefresh) { measureStorage(ctx) }
                AlertDialog(
                    onDismissRequest = HideStorageAction(showStorage),
                    title = { Text("Storage") },
                    text = {
                        Column {
                            // Rows follow the order of the list returned by `measureStorage`, with
                            // the label on the left and the formatted size on the right.
                            for ((label, bytes) in usage) Row(
                                Modifier.fillMaxWidth(),
                                Arrangement.SpaceBetween,
                                Alignment.Top
                            ) { Text(label, style = TernTheme.type.bodyMedium); Text(fmtBytes(bytes), style = TernTheme.type.bodyMedium, color = c.textMuted) }
                            Text(
                                "Messages and media live only on this phone. \"Clear for me\" on a message frees its files; nothing here is on a server.",
                                Modifier.padding(top = 8.dp),
                                style = TernTheme.type.labelSmall,
                                color = c.textMuted
                            )
                        }
                    },
                    confirmButton = { TextButton(onClick = ClearCacheAction(this@Column, ctx, storageRev)) { Text("Clear cache") } },
                    dismissButton = { TextButton(onClick = HideStorageAction(showStorage)) { Text("Close") } },
                )
            }

            // Diagnostics: the call engine's diagnostic lines, with a copy
            // button, and a call-engine self test that opens them when done.
            val showDiag = remember { mutableStateOf(false) }
            var diag by showDiag
            val diagRev = remember { mutableIntStateOf(0) }
            var diagRefresh by diagRev
            val testing = remember { mutableStateOf(false) }
            // `calltest` turns on here and disables the test button, so a second self test can't
            // start while one runs; the finish action holds `testing` and the diagnostics state.
            var calltest by testing
            Row {
                TextButton(onClick = { diagRefresh++; diag = true }) { Text("Diagnostics") }
                // The finish action gets the refresh counter and the dialog flag, so it can reload
                // the lines and open the dialog when the test ends.
                TextButton(
                    onClick = { calltest = true; CallManager.selfTest(TestFinishedAction(testing, diagRev, showDiag)) },
                    enabled = !calltest
                ) {
                    Text(if (calltest) "Testing call engine…" else "Test call engine")
                }
            }
            if (diag) {
                // Read once per refresh; recomposition reuses the lines.
                val lines = remember(diagRefresh) { runCatching { TernStore.client.callDiagnostics() }.getOrDefault(emptyList()) }
                // The clipboard manager can only be read during composition, so it is captured
                // here and passed into the copy action, which runs later as a plain callback.
                val clipboard = LocalClipboardManager.current
                // Copy gets the same lines that are shown, plus the dialog flag.
                AlertDialog(
                    onDismissRequest = DismissDiagAction(showDiag),
                    title = { Text("Diagnostics") },
                    text = { LazyColumn(Modifier.heightIn(max = 400.dp), content = DiagLinesList(lines)) },
                    confirmButton = { TextButton(onClick = CopyDiagnosticsAction(clipboard, lines, showDiag)) { Text("Copy") } },
                    dismissButton = { TextButton(onClick = DismissDiagAction(showDiag)) { Text("Close") } },
                )
            }
            // The version comes from the build config, the same value that goes into abuse report
            // bodies.
            Text("Tern v${BuildConfig.VERSION_NAME}", style = TernTheme.type.labelSmall, color = c.textMuted)
        }
    }
}

/** Bytes → a small human label, for the Storage panel. */
private fun fmtBytes(b: Long): String = when {
    // Thresholds are tried from largest down with binary units: 1,572,864 bytes gives "1.5 MB",
    // and 1,536 bytes gives "1 KB" because the KB branch uses integer division.
    b >= 1024L * 1024 * 1024 -> "%.1f GB".format(b / (1024.0 * 1024 * 1024))
    b >= 1024L * 1024       -> "%.1f MB".format(b / (1024.0 * 1024))
    b >= 1024L              -> "%d KB".format(b / 1024)
    else                    -> "$b B"
}

/**
 * This phone's storage split for the Storage panel: media (photos/videos/voice),
 * messages and sync state, other app files, and cache. Measured by walking the
 * app's own files under filesDir/tern and cacheDir.
 */
private fun measureStorage(ctx: Context): List<Pair<String, Long>> {
    // Media and message totals come only from this subtree of the app's files; other files under
    // filesDir are not counted.
    val engine = File(ctx.filesDir, "tern")
    // Extensions are compared after lowercasing, so "IMG.JPG" counts as media.
    val media = setOf("jpg", "jpeg", "png", "webp", "mp4", "m4a", "aac", "ogg", "opus", "gif", "mov")
    // Any extension not in either set, including files with no extension, falls into "other".
    val store = setOf("automerge", "sqlite", "db", "wal", "shm", "json", "bin", "idx", "yjs")
    var cache = 0L
    var mediaB = 0L
    var messages = 0L
    var other = 0L
    // Only regular files are summed; directories are skipped, and a missing directory adds
    // nothing, so its totals stay zero.
    for (f in engine.walkTopDown().filter { it.isFile }) {
        val ext = f.extension.lowercase(Locale.ROOT)
        if (ext in media) {
            mediaB += f.length()
        } else if (ext in store) {
            messages += f.length()
        } else {
            other += f.length()
        }
    }
    // Cache is walked on its own tree and never overlaps the three totals above.
    for (f in ctx.cacheDir.walkTopDown().filter { it.isFile }) cache += f.length()
    // The order here is the order of the rows in the Storage panel.
    return listOf(
        "Photos, videos & voice notes" to mediaB,
        "Messages & sync state" to messages,
        "Other app files" to other,
        "Cache (safe to clear)" to cache,
    )
}
