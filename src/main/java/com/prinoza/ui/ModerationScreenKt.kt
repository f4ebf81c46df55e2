/*
 * Draws the moderation screen's on-device AI triage section for one report and the dialog in which
 * a moderator records a decision. TriageHelp keeps hint, busy and failed state for the current
 * report. Its note action launches triageRequest, which fetches the note off the main thread and
 * writes the result back through three setter callbacks. When the report changes or the section
 * goes away, triageCleanup cancels the core's work, but only if a request is still running.
 * ReasonDialog gathers outcome, ground, rule and facts, then hands them to onSubmit, whose Result
 * either closes the dialog or shows a refusal inside it.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prinoza.TernStore
import com.prinoza.ai.AiSurface
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.tern_mobile.ModTriageHint
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import com.prinoza.RoomStore
import uniffi.tern_mobile.ModGround
import uniffi.tern_mobile.ModOutcome

@Composable
fun TriageHelp(spaceId: String, reportId: String) {
    val colors = TernTheme.colors
    // All three states start over whenever the report changes.
    var hint by remember(reportId) { mutableStateOf<ModTriageHint?>(null) }
    var busy by remember(reportId) { mutableStateOf(false) }
    var failed by remember(reportId) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Runs when the report changes or the section leaves the composition.
    DisposableEffect(reportId) { onDispose { triageCleanup(busy) } }
    SectionHeader("✦ Triage help (AI, on this phone)")
    // Copied into a local val because a delegated var cannot be smart-cast, and the branches below
    // need a non-null hint.
    val current = hint
    // While a request runs, this text replaces both the action row and any note, so the action
    // cannot be started twice.
    if (busy) {
        Text(
            "Reading the conversation on this phone…",
            modifier = Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
            color = colors.textMuted,
            style = TernTheme.type.bodyMedium,
        )
    } else {
        if (current == null) {
            // Offered only while no hint exists. After a failure the hint stays null, so the row
            // comes back with the refusal text below it. After a success the note takes its place
            // for this report.
            ActionRow(title = "Write a note about this report", onClick = {
                busy = true
                failed = false
                scope.launch { triageRequest(spaceId, reportId, { hint = it }, { failed = it }, { busy = it }) }
            })
        } else {
            Column(
                modifier = Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s1),
                verticalArrangement = Arrangement.spacedBy(TernSpace.s1),
            ) {
                // AI label with the report button beside it.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("AI-generated", modifier = Modifier.weight(1f), color = colors.aiBadge, style = TernTheme.type.labelSmall)
                    AiReportButton(AiSurface.MODERATION_NOTE, current.note, current.generatedBy)
                }
                if (current.note.isNotEmpty()) {
                    Text(current.note, color = colors.text, style = TernTheme.type.bodyMedium)
                }
                Text(current.caveat, color = colors.aiBadge, style = TernTheme.type.labelSmall)
                if (current.generatedBy.isNotEmpty()) {
                    Text(current.generatedBy, color = colors.textMuted, style = TernTheme.type.labelSmall)
                }
                // Lists what was left out because it was not in the conversation.
                if (current.unsupported.isNotEmpty()) {
                    Text(
                        "Withheld because it was not in the conversation: ${current.unsupported.joinToString(", ")}",
                        color = colors.warn,
                        style = TernTheme.type.labelSmall,
                    )
                }
            }
        }
    }
    // Cleared each time the action starts and reset when the report changes, so it only describes
    // the latest attempt.
    if (failed) RefusalText("The note could not be written on this phone. Nothing about the report changed.")
    SectionFooter(
        "Runs on this phone, over messages that were decrypted here. Nothing is sent anywhere, " +
            "nothing is saved, and it cannot change this report or its place in the queue.",
    )

    // Routing fields set by the core, not by the model.
    if (current != null) {
        SectionHeader("Set by the core, not by the model")
        LabelledRow("Queue", current.queue)
        LabelledRow("Priority", current.priority)
        LabelledRow("Routed by", current.matchedRule)
        SectionFooter("Plain keyword matching. This is the part you can rely on.")
    }
}

/** Asks the core for the triage note on this phone, off the main thread; no note is a failure. */
suspend fun triageRequest(
    spaceId: String,
    reportId: String,
    setHint: (ModTriageHint) -> Unit,
    setFailed: (Boolean) -> Unit,
    setBusy: (Boolean) -> Unit,
) {
    // Runs on Dispatchers.Default, so the main thread is not blocked while the note is written.
    val hint = withContext(Dispatchers.Default) { TernStore.moderationAiNote(spaceId, reportId) }
    // A null result leaves the hint unset and raises failed instead, so the action row and the
    // refusal text show together.
    if (hint != null) setHint(hint) else setFailed(true)
    // Cleared in both branches and after the result is stored, so the busy text gives way straight
    // to either the note or the refusal.
    setBusy(false)
}

/** A note still being written when the section goes is cancelled in the core too. */
fun triageCleanup(busy: Boolean) {
    // A finished or never-started request has nothing to cancel, so an idle section makes no call.
    if (busy) TernStore.cancelSidecar()
}

/** Asks a moderator for the rule and the facts behind a decision and, when [needsOutcome] is set,
 * for the outcome and its ground. Submitting is only possible once a rule is named and the facts
 * run to at least twelve characters; a refused write is shown in the dialog. */
@Composable
fun ReasonDialog(title: String, prompt: String, explanation: String, needsOutcome: Boolean, onDismiss: () -> Unit, onSubmit: (ModOutcome, ModGround, String, String) -> Result<Unit>, onDone: () -> Unit) {
  val colors = TernTheme.colors
  // When needsOutcome is false these pickers are hidden, yet the defaults REMOVE and TERMS are
  // still passed to onSubmit.
  var chosenOutcome by remember { mutableStateOf(ModOutcome.REMOVE) }
  var ground by remember { mutableStateOf(ModGround.TERMS) }
  var rule by remember { mutableStateOf("") }
  var facts by remember { mutableStateOf("") }
  // A refusal stays on screen while the fields are edited; only the next submit replaces it or
  // closes the dialog.
  var refusal by remember { mutableStateOf<String?>(null) }
  // Trimmed before counting, so facts of "   ok   " count as 2 characters. A rule made only of
  // spaces also fails, which matches the trimmed values actually submitted.
  val canSubmit = facts.trim().length >= MIN_FACTS && rule.isNotBlank()
  AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(title) },
    text = {
      Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        if (needsOutcome) {
          Text(text = "What to do", color = colors.textMuted, style = TernTheme.type.labelSmall)
          ChoiceRow("Remove the message", selected = chosenOutcome == ModOutcome.REMOVE, onSelect = {
            chosenOutcome =
              ModOutcome.REMOVE
          })
          ChoiceRow("Dismiss the report", selected = chosenOutcome == ModOutcome.DISMISS, onSelect = {
            chosenOutcome =
              ModOutcome.DISMISS
          })
          // The explanation follows the selected outcome, so switching the choice rewrites this
          // text at once.
          Text(
            text = if (chosenOutcome == ModOutcome.REMOVE) "Removing takes the message out of the chat on every phone in this space. That cannot be undone — reversing later corrects the record, not the conversation. For now its words stay in the room's stored history on members' devices, and people who join later receive that history, although Tern never shows it." else "Dismissing leaves the message alone. The person who reported it can appeal.",
            color = colors.textMuted,
            style = TernTheme.type.labelSmall,
          )
          Text(
            text = "Ground",
            modifier = Modifier.padding(top = TernSpace.s2),
            color = colors.textMuted,
            style = TernTheme.type.labelSmall,
          )
          ChoiceRow("Breach of this space's rules", selected = ground == ModGround.TERMS, onSelect = {
            ground =
              ModGround.TERMS
          })
          ChoiceRow("Illegal content", selected = ground == ModGround.ILLEGAL, onSelect = {
            ground =
              ModGround.ILLEGAL
          })
        }
        // The rule field appears whether or not an outcome is asked for, because canSubmit always
        // requires a rule.
        SheetField(value = rule, onValueChange = {
          rule =
            it
        }, placeholder = "Rule you are applying")
        Text(
          text = "A short name, like no-scams or house-rules. It goes on the record.",
          color = colors.textMuted,
          style = TernTheme.type.labelSmall,
        )
        // Multi-line, and its placeholder is the caller's prompt, so each caller decides what the
        // facts should describe.
        SheetField(value = facts, onValueChange = {
          facts =
            it
        }, placeholder = prompt, singleLine = false, minLines = 3)
        Text(text = explanation, color = colors.textMuted, style = TernTheme.type.labelSmall)
        // Shows the message that RoomStore.reason derived from the failed submission, if one is
        // set.
        RefusalText(refusal)
      }
    },
    confirmButton = {
      TextButton(
        enabled = canSubmit,
        onClick = {
          onSubmit(chosenOutcome, ground, rule.trim(), facts.trim()).fold(
            onSuccess = { onDone() },
            onFailure = { refusal = RoomStore.reason(it) },
          )
        },
      ) { Text(title) }
    },
    dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
  )
}
