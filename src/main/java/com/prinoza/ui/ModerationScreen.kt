/*
 * Moderation UI for one room: a full-height sheet that moves between a home menu, case lists, a
 * single case with its decision dialogs, and a transparency log, plus a banner that opens the
 * sheet. ModerationScreen holds one page value and passes TernStore's revision down to each page.
 * Each page rereads RoomStore inside remember blocks keyed on that revision, so any store change
 * refreshes whatever is on screen. Actions from the dialogs go straight to RoomStore, and the next
 * revision is what redraws the case. ModerationNotice reuses the same screen and opens it directly
 * on the ABOUT_ME case list.
 */
package com.prinoza.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernTheme

import uniffi.tern_mobile.MemberRole
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.prinoza.ui.theme.TernSpace
import uniffi.tern_mobile.ModAppealStatus
import uniffi.tern_mobile.ModCase
import uniffi.tern_mobile.ModStatus
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import uniffi.tern_mobile.ModOutcome
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import uniffi.tern_mobile.ModTriageHint
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.ui.platform.LocalContext
import com.prinoza.ui.theme.TernColors
import uniffi.tern_mobile.ModLogEntry

/**
 * Minimum length of the trimmed findings text before an appeal answer can be submitted. For
 * example, "  too short  " trims to 9 characters, so the button stays disabled.
 */
internal const val MIN_FACTS = 12

// ── Moderation ────────────────────────────────────────────────────────────

@Composable
fun ModerationScreen(spaceId: String, onClose: () -> Unit, startAboutMe: Boolean = false) {
    TernTheme.colors
    // Every new revision recomposes this screen, and it is the key that makes the remember blocks
    // here and in the child pages reload from RoomStore.
    val revision by TernStore.revision.collectAsStateWithLifecycle()
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // Falls back to "Room" when the space id is not among the loaded rooms.
    val roomName = rooms.firstOrNull { it.id == spaceId }?.name ?: "Room"
    // Re-read the member's role whenever the store revision changes.
    val isModerator = remember(revision) { RoomStore.myRole(spaceId) != MemberRole.MEMBER }
    // The initial page is chosen only once, because remember has no key. If startAboutMe changes
    // later, the user's current page is not reset.
    var page by remember {
        mutableStateOf<ModPage>(if (startAboutMe) ModPage.Cases(ModScope.ABOUT_ME) else ModPage.Home)
    }

    // The header title follows the page. Case lists take their title from their own scope.
    val title = when (val p = page) {
        ModPage.Home      -> "Moderation"
        is ModPage.Cases  -> p.scope.title
        is ModPage.Detail -> "Report"
        ModPage.Log       -> "Transparency log"
    }
    // "Done" appears only on the home page, where going back closes the sheet instead of changing
    // page.
    val leadLabel = if (page == ModPage.Home) "Done" else "Back"

    /** Steps back one level; from home it closes the sheet. */
    fun back() {
        // A Detail page returns to the case list of the scope it was opened from, which is why
        // Detail carries its scope.
        when (val p = page) {
            ModPage.Home      -> onClose()
            is ModPage.Cases  -> page = ModPage.Home
            is ModPage.Detail -> page = ModPage.Cases(p.scope)
            ModPage.Log       -> page = ModPage.Home
        }
    }

    // Remembering this lambda across recompositions is fine, because back() reads page through its
    // state delegate rather than a captured copy. It is rebuilt only when onClose changes.
    val onBack = remember(onClose) { { back() } }

    FullSheet(title, roomName, leadLabel, onBack) {
        when (val p = page) {
            // The home callbacks only assign page, so they can be remembered without keys.
            ModPage.Home -> ModHome(
                spaceId,
                isModerator,
                revision,
                remember { { scope: ModScope -> page = ModPage.Cases(scope) } },
                remember { { page = ModPage.Log } },
            )
            is ModPage.Cases -> ModCaseList(
                spaceId,
                p.scope,
                revision,
                remember(p) { { reportId: String -> page = ModPage.Detail(p.scope, reportId) } },
            )
            is ModPage.Detail -> ModCaseDetail(spaceId, p.scope, p.reportId, revision)
            ModPage.Log -> ModLog(spaceId, roomName, revision)
        }
    }
}

@Composable
fun ModHome(
    spaceId: String,
    isModerator: Boolean,
    revision: Long,
    onOpen: (ModScope) -> Unit,
    onLog: () -> Unit,
) {
    // Only moderators read the queue; everyone else gets 0. isModerator comes from the same
    // revision, so keying on revision alone keeps the two in step.
    val queueCount =
        remember(revision) {
            if (isModerator) RoomStore.moderationQueue(spaceId).size else 0
        }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
    ) {
        SectionHeader("You")
        ActionRow(title = "About me", onClick = { onOpen(ModScope.ABOUT_ME) })
        SectionFooter(
            "Decisions about your messages, and reports you filed. You can read the reasons and appeal " +
                "from here — nobody can take that away. To report a message, long-press it in the chat.",
        )

        // The whole moderating section, including the queue count, is hidden from plain members.
        if (isModerator) {
            SectionHeader("Moderating")
            ActionRow(
                title = "Queue",
                subtitle = if (queueCount > 0) "$queueCount waiting" else null,
                onClick = { onOpen(ModScope.QUEUE) },
            )
            ActionRow(title = "All records", onClick = { onOpen(ModScope.ALL) })
            ActionRow(title = "Transparency log", onClick = onLog)
            SectionFooter(
                "Reports are ordered by what they say, not by a model. Every action you take is written " +
                    "down with your reasons and can be appealed.",
            )
        }
    }
}

/**
 * Maps each scope to its store query: QUEUE to the pending queue, ALL to every case in the space,
 * ABOUT_ME to cases involving the current user.
 */
private fun casesFor(
    spaceId: String,
    scope: ModScope,
): List<ModCase> =
    when (scope) {
        ModScope.QUEUE -> RoomStore.moderationQueue(spaceId)
        ModScope.ALL -> RoomStore.moderationCases(spaceId)
        ModScope.ABOUT_ME -> RoomStore.myModeration(spaceId)
    }

@Composable
fun ModCaseList(
    spaceId: String,
    scope: ModScope,
    revision: Long,
    onOpen: (String) -> Unit,
) {
    val colors = TernTheme.colors
    // Reloaded whenever the revision or the scope changes, so a decided case drops out of QUEUE on
    // the next revision.
    val cases =
        remember(revision, scope) {
            casesFor(spaceId, scope)
        }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // With no cases, the placeholder is the only item, because items(0) adds nothing after it.
        if (cases.isEmpty()) {
            item {
                Text(
                    "Nothing here.",
                    style = TernTheme.type.bodyMedium,
                    color = colors.textMuted,
                    modifier = Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
                )
            }
        }
        items(cases.size) { i ->
            val c = cases[i]
            // The title uses the target's content type enum name in lower case. The subtitle joins
            // the reporter's member name and the status label with a spaced middle dot.
            ActionRow(
                title = "Report on an ${c.target.contentType.name.lowercase()} message",
                subtitle =
                    RoomStore.memberName(c.spaceId, c.reporterDid) +
                        "  ·  ${statusLabel(c.status)}",
                onClick = { onOpen(c.reportId) },
            )
            // A divider is drawn once, under the last row only.
            if (i == cases.lastIndex) ListDivider()
        }
    }
}

// MARK: - Presentation helpers

fun statusLabel(s: ModStatus) =
    when (s) {
        ModStatus.OPEN -> "Open"
        ModStatus.REMOVED -> "Removed"
        ModStatus.DISMISSED -> "Dismissed"
        // RESTORED is shown to users as "Reversed".
        ModStatus.RESTORED -> "Reversed"
    }

@Composable
fun statusColor(status: ModStatus): Color =
    when (status) {
        // Composable only because it reads the theme's colors.
        ModStatus.OPEN -> TernTheme.colors.accent
        ModStatus.REMOVED -> TernTheme.colors.danger
        ModStatus.DISMISSED -> TernTheme.colors.textMuted
        ModStatus.RESTORED -> TernTheme.colors.trust
    }

fun appealLabel(s: ModAppealStatus) =
    when (s) {
        ModAppealStatus.NONE -> "None"
        // Every appeal state except NONE appears in the Appeal section of a case.
        ModAppealStatus.FILED -> "Filed — waiting for a moderator"
        ModAppealStatus.UPHELD -> "Reviewed — the decision stands"
        ModAppealStatus.GRANTED -> "Granted — the decision was reversed"
    }

/**
 * One moderation case: what was reported, the report, any statement of reasons and
 * appeal, plus the dialogs to decide, reverse, appeal or answer an appeal.
 */
@Composable
fun ModCaseDetail(spaceId: String, scope: ModScope, reportId: String, revision: Long) {
    val colors = TernTheme.colors
    val type = TernTheme.type
    // For ABOUT_ME the case is searched among the user's own records; for QUEUE and ALL it is
    // searched among all cases. A case opened from the queue therefore still resolves after it
    // leaves the queue.
    val mc = remember(revision, scope, reportId) {
        val corpus = if (scope == ModScope.ABOUT_ME) RoomStore.myModeration(spaceId) else RoomStore.moderationCases(spaceId)
        corpus.firstOrNull { it.reportId == reportId }
    }
    // Each flag below opens one dialog further down. They live outside the null check so they
    // survive recompositions while the dialog is open.
    val acting = remember { mutableStateOf(false) }
    val reversing = remember { mutableStateOf(false) }
    val appealing = remember { mutableStateOf(false) }
    val answering = remember { mutableStateOf(false) }
    // Passed to RefusalText under the case. Each dialog's onDone sets it back to null.
    val refusal = remember { mutableStateOf<String?>(null) }

    // When no case matches the id after a refresh, only this message is drawn, and the early
    // return also skips every dialog.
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

        // The statement section appears only when the case has at least one statement line.
        if (mc.statement.isNotEmpty()) {
            SectionHeader("Statement of reasons")
            for (line in mc.statement) LabelledRow(line.label, line.value)
            if (mc.decidedBy.isNotEmpty()) {
                // Mentions how many earlier records on this report are no longer in force.
                SectionFooter(
                    buildString {
                        append("Decided by ${mc.decidedBy}.")
                        // superseded is unsigned, hence the 0u and 1u literals. A count of 1 gives
                        // "1 other record is no longer in force…", and 3 gives "3 other records
                        // are no longer in force…".
                        if (mc.superseded > 0u) {
                            append(" ${mc.superseded} other record")
                            append(if (mc.superseded == 1u) " is" else "s are")
                            append(" no longer in force on this report — still in the transparency log.")
                        }
                    },
                )
            }
        }

        // This section is skipped entirely while no appeal exists.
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

        // The buttons depend on the case state. OPEN offers a decision, a filed appeal offers an
        // answer, and REMOVED or DISMISSED offers a reversal. A removed case with a filed appeal
        // shows both of the last two, and a RESTORED case shows none of the three.
        if (mc.iCanAct) {
            SectionHeader("Moderating")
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

        // Whether the user may appeal comes from the case record, not from this screen.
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

    // The person named in the explanation is the message's author, who will read the reasons given
    // here.
    if (acting.value) {
        val person = mc.author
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

    // A reversal uses only the facts text; the outcome, ground and rule values from the dialog are
    // ignored.
    if (reversing.value) {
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
        // These states are remembered inside the if, so closing the dialog discards the draft note
        // and any error. Reopening it starts empty.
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
        // Uphold is preselected. The flag passed to answerAppeal is its negation, so it is true
        // exactly when "Grant the appeal" is chosen.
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
                    enabled = findings.value.trim().length >= MIN_FACTS,
                ) { Text("Give this answer") }
            },
            dismissButton = { TextButton(onClick = { answering.value = false }) { Text("Not now") } },
            title = { Text("Answer the appeal") },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // An empty appeal note is shown as "(no note)".
                    LabelledRow("${mc.appealBy} said", mc.appealNote.ifEmpty { "(no note)" })
                    ChoiceRow("Uphold the decision", selected = uphold.value, onSelect = { uphold.value = true })
                    ChoiceRow("Grant the appeal", selected = !uphold.value, onSelect = { uphold.value = false })
                    // The helper text changes with the selected choice, so the moderator sees what
                    // granting does before confirming.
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

// State accessors used by the triage help section.

private fun triageHelpHint(state: MutableState<ModTriageHint>): ModTriageHint = state.value
/**
 * Each accessor only reads or writes the given state's value, with no other effect.
 */
private fun triageHelpFlagB(state: MutableState<Boolean>): Boolean = state.value
private fun setTriageHelpFlagB(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun triageHelpFlagC(state: MutableState<Boolean>): Boolean = state.value
private fun setTriageHelpFlagC(state: MutableState<Boolean>, value: Boolean) { state.value = value }

// ---------------- common controls ----------------

// A full-width, touch-sized row with a radio button beside its label.
@Composable
fun ChoiceRow(label: String, selected: Boolean, onSelect: () -> Unit) {
    // Both the row and its radio button call onSelect, so a tap anywhere on the row selects the
    // choice. The minimum height keeps the row touch-sized.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onSelect)
            .heightIn(min = TernSpace.touch),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Text(label, style = TernTheme.type.bodyMedium, color = TernTheme.colors.text)
    }
}

/**
* The room's moderation log, followed by its transparency export when the
* store has one. Both are reloaded whenever [revision] changes.
*/
@Composable
fun ModLog(spaceId: String, roomName: String, revision: Long) {
  val colors = TernTheme.colors
  val ctx = LocalContext.current
  // Log and export are fetched separately, both keyed on revision only. The export is nullable.
  val log = remember(revision) { RoomStore.moderationLog(spaceId) }
  val signed = remember(revision) { RoomStore.transparencyExport(spaceId) }

  LazyColumn(Modifier.fillMaxSize()) {
    // An empty log shows the explanatory text and nothing else from the log.
    if (log.isEmpty()) {
      item { ModLogEmptyItem(colors) }
    }
    items(log.size) { index -> ModLogRow(log[index], colors, ctx) }
    // The export section is added only when the store returned a non-null, non-empty string.
    if (!signed.isNullOrEmpty()) {
      item { ModLogExport(ctx, roomName, signed) }
    }
  }
}

/**
* Banner shown while a moderation action against the current user is active
* in this space; tapping it opens the moderation screen.
*/
@Composable
fun ModerationNotice(spaceId: String) {
  val colors = TernTheme.colors
  // Recomputed whenever the store revision changes.
  val revision by TernStore.revision.collectAsStateWithLifecycle()
  // Keyed on spaceId as well, so moving the banner to another space rereads the action for that
  // space.
  val action = remember(revision, spaceId) {
    RoomStore.activeActionAgainstMe(spaceId)
  }
  var showScreen by remember { mutableStateOf(false) }

  // No banner is drawn while there is no active action.
  if (action != null) {
    // With a filed appeal the banner says the appeal is waiting; otherwise it invites the user to
    // read or appeal.
    val suffix =
        if (action.appealStatus == ModAppealStatus.FILED) " — your appeal is waiting." else ". Read the reasons or appeal ›"
    Text(
        "A moderator removed one of your messages here$suffix",
        color = colors.text,
        style = TernTheme.type.bodyMedium,
        modifier =
            Modifier.fillMaxWidth()
                .background(colors.surfaceAccent)
                .clickable { showScreen = true }
                .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s3),
    )
  }
  // The screen is tracked separately from the action, so it stays open even if the action ends
  // while it is shown. Closing it only clears this flag.
  if (showScreen) {
    // Opens directly on the ABOUT_ME case list.
    ModerationScreen(spaceId, { showScreen = false }, true)
  }
}

/** What the log says before anything was done here. */
@Composable
fun ModLogEmptyItem(colors: TernColors) {
  Text(
    "Nothing has been done here yet. Every decision, reversal and appeal is written down here, with who took it.",
    color = colors.textMuted,
    style = TernTheme.type.bodyMedium,
    modifier = Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
  )
}

/** One line of the log: who did what, and when, in the phone's own time format. */
@Composable
fun ModLogRow(entry: ModLogEntry, colors: TernColors, ctx: Context) {
  Column(Modifier.fillMaxWidth().padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2)) {
    Text(
      "${entry.actor} · ${ListStamp.short(ctx, entry.atMs)}",
      color = colors.textMuted,
      style = TernTheme.type.labelSmall,
    )
    Text(entry.action, color = colors.text, style = TernTheme.type.bodyMedium)
  }
}

/** The signed export of the log, handed to the share sheet as text. */
@Composable
fun ModLogExport(ctx: Context, roomName: String, signed: String) {
  SectionHeader("Export")
  ActionRow("Share the signed log", onClick = {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
      .putExtra(Intent.EXTRA_SUBJECT, "Transparency log · $roomName")
      .putExtra(Intent.EXTRA_TEXT, signed)
    runCatching { ctx.startActivity(Intent.createChooser(send, "Share the transparency log")) }
  })
  SectionFooter("Signed on this phone, so anyone you give it to can check nothing was left out or changed.")
}
