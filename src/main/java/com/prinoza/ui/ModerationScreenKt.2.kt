package com.prinoza.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.prinoza.RoomStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.ModGround
import uniffi.tern_mobile.ModOutcome

/** Asks a moderator for the rule and the facts behind a decision and, when [needsOutcome] is set,
 * for the outcome and its ground. Submitting is only possible once a rule is named and the facts
 * run to at least twelve characters; a refused write is shown in the dialog. */
@Composable
fun ReasonDialog(title: String, prompt: String, explanation: String, needsOutcome: Boolean, onDismiss: () -> Unit, onSubmit: (ModOutcome, ModGround, String, String) -> Result<Unit>, onDone: () -> Unit) {
  val colors = TernTheme.colors
  // Defaults are passed to onSubmit even when needsOutcome is false and the choices are never
  // shown, so callers get REMOVE and TERMS in that case.
  var chosenOutcome by remember { mutableStateOf(ModOutcome.REMOVE) }
  var ground by remember { mutableStateOf(ModGround.TERMS) }
  var rule by remember { mutableStateOf("") }
  var facts by remember { mutableStateOf("") }
  // Null shows no refusal. Only a failed submit sets it, and editing the fields does not clear it.
  var refusal by remember { mutableStateOf<String?>(null) }
  // Both fields are checked after trimming, so padding with spaces cannot reach the
  // twelve-character minimum: "  too short  " trims to 9 characters and keeps the button disabled.
  val canSubmit = facts.trim().length >= 12 && rule.isNotBlank()
  AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(title) },
    text = {
      Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // The outcome and ground controls appear only when needsOutcome is set. The rule and facts
        // fields are always shown.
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
          // This warning follows the selected outcome, so switching between remove and dismiss
          // updates it immediately.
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
        // The rule is trimmed before it is submitted, so leading or trailing spaces never reach
        // the record.
        SheetField(value = rule, onValueChange = {
          rule =
            it
        }, placeholder = "Rule you are applying")
        Text(
          text = "A short name, like no-scams or house-rules. It goes on the record.",
          color = colors.textMuted,
          style = TernTheme.type.labelSmall,
        )
        SheetField(value = facts, onValueChange = {
          facts =
            it
        }, placeholder = prompt, singleLine = false, minLines = 3)
        Text(text = explanation, color = colors.textMuted, style = TernTheme.type.labelSmall)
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
