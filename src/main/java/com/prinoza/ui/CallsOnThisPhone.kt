/*
 * Shows whether this phone's settings let an incoming call ring and show, in two Compose surfaces:
 * a summary button whose label counts the items to fix or check and which opens a scrollable
 * dialog of rows, and an inline card about the latest missed incoming call. Both surfaces build
 * their data inside remember, keyed on a resume counter and the CallReadiness.version value, so
 * readiness is recomputed only when one of those keys changes. Row and card buttons pass candidate
 * screens to Xiaomi.openFirst, and the check and dismiss buttons write back through CallReadiness.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.TernStore
import com.prinoza.oem.CallReadiness
import com.prinoza.oem.Xiaomi
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

// The phone settings that can keep a Tern call from ringing or showing.
//
// Two surfaces: a summary button that opens the full list, and an inline card. Readiness is read
// from CallReadiness and re-read on every resume, so granting a switch elsewhere shows up here.

/** Counts resumes of the current lifecycle; used as a `remember` key so readiness is re-read each
 *  time the user comes back to the app. */
@Composable
private fun resumeTick(): Int {
    // The counter lives in remember so it survives recomposition and only ON_RESUME moves it.
    val tick = remember { mutableIntStateOf(0) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new owner swaps the observer. onDispose removes it, so the
    // observer does not outlive the composable. Adding an observer while the owner is already
    // resumed replays ON_RESUME, so the tick usually goes from 0 to 1 just after first
    // composition.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_RESUME) tick.intValue++
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // Reading intValue during composition subscribes the caller, so each resume recomposes it and
    // changes the remember key it feeds.
    return tick.intValue
}

/** The quiet summary + full detail on demand. */
@Composable
fun CallsOnThisPhoneButton() {
    val c = TernTheme.colors
    val context = LocalContext.current
    val tick = resumeTick()
    // Only used as a remember key; its value is never inspected here.
    val acks = CallReadiness.version.collectAsStateWithLifecycle().value  // re-read when the readiness version changes
    // context is not a key, so the snapshot is rebuilt only when the tick or the version changes.
    val snapshot = remember(tick, acks) { CallReadiness.items(context) }
    val fixes = snapshot.count { it.status == CallReadiness.Status.FIX }
    val toCheck = snapshot.count { it.status == CallReadiness.Status.CHECK && it.open }  // checks still open
    var open by remember { mutableStateOf(false) }

    TextButton(onClick = { open = true }) {
        Text(
            when {
                fixes > 0 -> "Calls on this phone · $fixes to fix"
                toCheck > 0 -> "Calls on this phone · $toCheck to check"
                else -> "Calls on this phone · Ready"
            },
        )
    }
    // The warning line appears only when at least one item needs a fix; open checks alone do not
    // show it.
    if (fixes > 0) {
        Text(
            "Some settings on this phone can stop an incoming call from ringing or showing. Open the list to fix them.",
            color = c.textMuted,
            style = TernTheme.type.labelSmall,
        )
    }

    if (open) {
        AlertDialog(
            onDismissRequest = { open = false },
            confirmButton = { TextButton(onClick = { open = false }) { Text("Done") } },
            title = { Text("Calls on this phone") },
            text = {
                // Scrolls so the list fits on short screens.
                Column(
                    Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(TernSpace.s3),
                ) {
                    Text(
                        "What decides whether a Tern call can ring and show on this phone." +
                            " Tern opens the right settings screen; you flip the switch.",
                        color = c.textMuted,
                        style = TernTheme.type.bodyMedium,
                    )
                    // The dialog lists the same snapshot the counts came from, so the label and
                    // the list agree.
                    snapshot.forEach { item -> ReadinessRow(item) }
                }
            },
        )
    }
}

@Composable
private fun ReadinessRow(item: CallReadiness.Item) {
    val c = TernTheme.colors
    val context = LocalContext.current
    // Each status maps to a glyph, a colour and a status word. For CHECK, the word depends on
    // whether the user has already acknowledged the item.
    val (mark, tint, status) = when (item.status) {
        CallReadiness.Status.OK -> Triple("✓", c.trust, "On")
        CallReadiness.Status.FIX -> Triple("!", c.danger, "Needs a fix")
        CallReadiness.Status.CHECK -> Triple(
            "?",
            c.textMuted,
            if (item.acknowledged) "Checked by you" else "Check",
        )
    }
    Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2), verticalAlignment = Alignment.Top) {
        Text(mark, color = tint, style = TernTheme.type.titleMedium,
            // The ✓/!/? is color+glyph only; the status word beside it is the spoken meaning.
            modifier = Modifier.clearAndSetSemantics { })
        Column(Modifier.weight(1f)) {
            Text(item.title, color = c.text, style = TernTheme.type.bodyLarge)
            Text("$status · ${item.why}", color = c.textMuted, style = TernTheme.type.labelSmall)
            // Starts true and is overwritten with openFirst's result on each tap, so one failed
            // open shows the hint until a later tap succeeds.
            var couldOpen by remember { mutableStateOf(true) }
            Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2), verticalAlignment = Alignment.Top) {
                // The action button appears only when the item has an action label. Its spoken
                // description appends item.name so each row's button is distinct.
                item.action?.let { label ->
                    TextButton(
                        onClick = { couldOpen = Xiaomi.openFirst(context, item.candidates(context)) },
                        modifier = Modifier.semantics { contentDescription = "$label: ${item.name}" },
                    ) { Text(label) }
                }
                // Passing the inverse of acknowledged lets the same button both mark an item as
                // checked and undo that.
                if (item.status == CallReadiness.Status.CHECK) {
                    val checkedLabel = "I checked it"
                    TextButton(
                        onClick = { CallReadiness.markChecked(context, item.key, !item.acknowledged) },
                        modifier = Modifier.semantics { contentDescription = "${if (item.acknowledged) "Count it again" else checkedLabel}: ${item.name}" },
                    ) { Text(if (item.acknowledged) "Count it again" else checkedLabel) }
                }
            }
            if (!couldOpen) {
                Text(
                    "This phone did not open that screen. Open Settings → Apps → Tern and look for it there.",
                    color = c.textMuted,
                    style = TernTheme.type.labelSmall,
                )
            }
        }
    }
}

/** Inline card about the latest missed incoming call, shown when CallReadiness has one to show.
 *  "Not now" dismisses it. */
@Composable
fun CallReadinessCard() {
    val c = TernTheme.colors
    val context = LocalContext.current
    val tick = resumeTick()
    val acks = CallReadiness.version.collectAsStateWithLifecycle().value
    val configured = TernStore.configured.collectAsStateWithLifecycle().value
    val calls = TernStore.calls.collectAsStateWithLifecycle().value
    // Keeps only missed calls that were not outgoing and picks the newest by atMs. This is null
    // when there are none.
    val missed = calls.filter { it.missed && !it.outgoing }.maxByOrNull { it.atMs }
    // Re-read on resume, on readiness changes, on configuration changes and when the latest missed
    // call changes.
    val card = remember(tick, acks, configured, missed?.atMs) {
        // noteIdentity runs before card inside the same block, and only when a key changes, not on
        // every recomposition.
        CallReadiness.noteIdentity(context, configured)
        // 0L and a null peer are passed when there is no missed call.
        CallReadiness.card(context, missed?.atMs ?: 0L, missed?.peer)
    } ?: return
    // Hidden on short screens.
    if (compactHeight(LocalConfiguration.current.screenHeightDp)) return
    Column(
        Modifier.fillMaxWidth().background(c.surfaceAccent)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
    ) {
        Text(card.title, color = c.text, style = TernTheme.type.bodyLarge,
            modifier = Modifier.semantics { heading() })
        Text(card.body, color = c.textMuted, style = TernTheme.type.bodyMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2), verticalAlignment = Alignment.Top) {
            // openFirst's result is not used here, so the card shows no fallback hint the way rows
            // do.
            TextButton(
                onClick = { Xiaomi.openFirst(context, card.candidates(context)) },
                modifier = Modifier.semantics { contentDescription = card.actionLabel },
            ) { Text(card.action) }
            // Dismissal is handed to CallReadiness; the card disappears only if a later card call
            // returns null.
            TextButton(
                onClick = { CallReadiness.dismissCard(context) },
                modifier = Modifier.semantics { contentDescription = "Not now: hide this card" },
            ) { Text("Not now") }
        }
    }
}
