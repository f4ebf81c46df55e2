package com.prinoza.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prinoza.RoomStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.ModAppealStatus
import uniffi.tern_mobile.ModOutcome
import uniffi.tern_mobile.ModStatus

/**
 * One moderation case: what was reported, the report, any statement of reasons and
 * appeal, plus the dialogs to decide, reverse, appeal or answer an appeal.
 */
@Composable
fun ModCaseDetail(spaceId: String, scope: ModScope, reportId: String, revision: Long) {
    val colors = TernTheme.colors
    val type = TernTheme.type
    // The lookup reruns whenever revision changes, so a decision made here shows up without
    // leaving the screen. ABOUT_ME cases come from the user's own moderation list, every other
    // scope from the space's case list. A report missing from the chosen list gives null.
    val mc = remember(revision, scope, reportId) {
        val corpus = if (scope == ModScope.ABOUT_ME) RoomStore.myModeration(spaceId) else RoomStore.moderationCases(spaceId)
        corpus.firstOrNull { it.reportId == reportId }
    }
    val acting = remember { mutableStateOf(false) }
    val reversing = remember { mutableStateOf(false) }
    val appealing = remember { mutableStateOf(false) }
    val answering = remember { mutableStateOf(false) }
    val refusal = remember { mutableStateOf<String?>(null) }

    // When the record has vanished, for example after a revision change, the return also skips
    // every dialog below. Any open dialog disappears with it.
    if (mc == null) {
        Text(
            "This record is no longer here.",
            modifier = Modifier.padding(TernSpace.gutter),
            color = colors.textMuted,
            style = type.bodyMedium,
        )
        return
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
    ) {
        SectionHeader("What was reported")
        LabelledRow(
            "${mc.author} in ${mc.channelName}",
            mc.excerpt.ifEmpty { "(no text)" },
        )
        SectionFooter(
            "A copy taken when the report was filed. It stays here even if the " +
                "message is deleted.",
        )

        SectionHeader("The report")
        LabelledRow("Reported by", mc.reporter)
        LabelledRow("Reason given", mc.reasonText)
        LabelledRow("Queue", mc.queue)
        LabelledRow("Priority", mc.priority)
        LabelledRow(
            "Routed by",
            if (mc.matchedRule == "default") "no keyword matched — routine queue" else mc.matchedRule,
        )
        SectionFooter(
            "Routing is plain keyword matching in the core — the same on every " +
                "phone, and no model touches it.",
        )

        if (mc.statement.isNotEmpty()) {
            SectionHeader("Statement of reasons")
            for (line in mc.statement) LabelledRow(line.label, line.value)
            if (mc.decidedBy.isNotEmpty()) {
                // Mentions how many earlier records on this report are no longer in force.
                SectionFooter(
                    buildString {
                        append("Decided by ${mc.decidedBy}.")
                        // superseded is unsigned, so it is compared with 0u and 1u. For example, 1
                        // reads "1 other record is" and 3 reads "3 other records are".
                        if (mc.superseded > 0u) {
                            append(" ${mc.superseded} other record")
                            append(if (mc.superseded == 1u) " is" else "s are")
                            append(" no longer in force on this report — still in the transparency log.")
                        }
                    },
                )
            }
        }

        if (mc.appealStatus != ModAppealStatus.NONE) {
            SectionHeader("Appeal")
            LabelledRow("Appeal", appealLabel(mc.appealStatus))
            if (mc.appealBy.isNotEmpty()) LabelledRow("Filed by", mc.appealBy)
            if (mc.appealNote.isNotEmpty()) LabelledRow("What they said", mc.appealNote)
            if (mc.reviewedBySamePerson) {
                Text(
                    "Reviewed by the person who took the original decision.",
                    modifier = Modifier.padding(TernSpace.gutter, TernSpace.s1),
                    color = colors.warn,
                    style = type.labelSmall,
                )
            }
        }

        if (mc.iCanAct) {
            SectionHeader("Moderating")
            // Each action appears only in the state it applies to. Decide needs an open case, and
            // Answer needs an appeal still at FILED. Reverse needs a case already removed or
            // dismissed.
            if (mc.status == ModStatus.OPEN) {
                ActionRow("Decide this", onClick = { acting.value = true })
            }
            if (mc.appealStatus == ModAppealStatus.FILED) {
                ActionRow("Answer the appeal", onClick = { answering.value = true })
            }
            if (mc.status == ModStatus.REMOVED || mc.status == ModStatus.DISMISSED) {
                ActionRow("Reverse this decision", onClick = { reversing.value = true })
            }
            SectionFooter(
                "Every action needs a written reason, and the person affected can " +
                    "appeal it. Removing a message takes it out of the chat on every " +
                    "phone and cannot be undone. For now its words stay in the room's " +
                    "stored history on members' devices, and people who join later " +
                    "receive that history, although Tern never shows it.",
            )
            TriageHelp(spaceId, mc.reportId)
        }

        if (mc.iCanAppeal) {
            SectionHeader("Your appeal")
            ActionRow("Appeal this decision", onClick = { appealing.value = true })
            SectionFooter(
                "One tap. A moderator has to look again and write down what they " +
                    "concluded.",
            )
        }

        RefusalText(refusal.value)
    }

    // The dialogs sit outside the scrolling column so they overlay the whole screen. Each one is
    // driven by its own flag above.
    if (acting.value) {
        val person = mc.author
        // A null outcome from the dialog falls back to DISMISS, so a confirm without a chosen
        // outcome never removes anything.
        ReasonDialog(
            title = "Decide",
            prompt = "Why are you doing this?",
            explanation = "This is the statement of reasons $person will read, and it goes " +
                "in the space's transparency record. Tern will not let you act without it.",
            needsOutcome = true,
            onDismiss = { acting.value = false },
            onSubmit = { outcome, ground, rule, facts ->
                RoomStore.actOnReport(spaceId, mc.reportId, outcome ?: ModOutcome.DISMISS, ground, rule, facts)
            },
            onDone = { acting.value = false; refusal.value = null },
        )
    }

    if (reversing.value) {
        // A reversal sends only the facts text. The outcome, ground and rule arguments are
        // ignored.
        ReasonDialog(
            title = "Reverse",
            prompt = "Why are you reversing it?",
            explanation =
                "A reversal is its own record with its own reasons — it is never a " +
                    "silent undo. If the message was removed, reversing corrects the " +
                    "record but cannot bring the message back.",
            needsOutcome = false,
            onDismiss = { reversing.value = false },
            onSubmit = { _, _, _, facts -> RoomStore.reverseDecision(spaceId, mc.reportId, facts) },
            onDone = { reversing.value = false; refusal.value = null },
        )
    }

    if (appealing.value) {
        // Like the answer dialog, this text and error start empty on each opening. Since the note
        // starts blank, Appeal stays disabled until something is typed.
        val note = remember { mutableStateOf("") }
        val error = remember { mutableStateOf<String?>(null) }
        AlertDialog(
            onDismissRequest = { appealing.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        RoomStore.appealDecision(spaceId, mc.reportId, note.value)
                            .onSuccess { appealing.value = false }
                            .onFailure { error.value = it.message }
                    },
                    enabled = note.value.isNotBlank(),
                ) { Text("Appeal") }
            },
            dismissButton = { TextButton(onClick = { appealing.value = false }) { Text("Not now") } },
            title = { Text("Appeal this decision") },
            text = {
                Column {
                    SheetField(note.value, { note.value = it }, "Why should this be looked at again?", false, 3)
                    Text(
                        "A moderator has to review this and write down what they " +
                            "concluded. If they were the one who decided in the first " +
                            "place, the record will say so.",
                        color = colors.textMuted,
                        style = type.labelSmall,
                    )
                    RefusalText(error.value)
                }
            },
        )
    }

    if (answering.value) {
        // These states are remembered inside the if, so they leave composition when the dialog
        // closes. Reopening starts again with uphold selected and empty findings.
        val uphold = remember { mutableStateOf(true) }
        val findings = remember { mutableStateOf("") }
        val error = remember { mutableStateOf<String?>(null) }
        AlertDialog(
            onDismissRequest = { answering.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        RoomStore.answerAppeal(spaceId, mc.reportId, !uphold.value, findings.value)
                            .onSuccess { answering.value = false }
                            .onFailure { error.value = it.message }
                    },
                    enabled = findings.value.trim().length >= 12,
                ) { Text("Give this answer") }
            },
            dismissButton = { TextButton(onClick = { answering.value = false }) { Text("Not now") } },
            title = { Text("Answer the appeal") },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    LabelledRow("${mc.appealBy} said", mc.appealNote.ifEmpty { "(no note)" })
                    ChoiceRow("Uphold the decision", selected = uphold.value, onSelect = { uphold.value = true })
                    ChoiceRow("Grant the appeal", selected = !uphold.value, onSelect = { uphold.value = false })
                    Text(
                        if (uphold.value) {
                            "The original decision stands. You still have to say why."
                        } else {
                            "Granting reverses the decision. If the message was removed, " +
                                "the record is corrected but the message does not come back."
                        },
                        color = colors.textMuted,
                        style = type.labelSmall,
                    )
                    SheetField(findings.value, { findings.value = it }, "What did you conclude?", false, 3)
                    Text(
                        "This goes on the record and ${mc.author} will read it.",
                        color = colors.textMuted,
                        style = type.labelSmall,
                    )
                    RefusalText(error.value)
                }
            },
        )
    }
}
