package com.prinoza.ui

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernTheme
import com.prinoza.ui.theme.TernSpace
import uniffi.tern_mobile.AgentMode
import uniffi.tern_mobile.AgentPolicyView
import uniffi.tern_mobile.BoardEntry
import uniffi.tern_mobile.BoardKind

/** Icon for one board's kind. */
fun boardIcon(k: BoardKind): String = when (k) {
    // The when is exhaustive with no else branch, so a new BoardKind will not compile until it
    // gets an icon here.
    BoardKind.TASK -> "☑️"
    BoardKind.SUBSCRIPTION -> "🔁"
    BoardKind.TRIP -> "✈️"
    BoardKind.SHOPPING -> "🛒"
}

/**
 * A concise metadata line for an entry — just the non-empty parts, joined
 * by " · ". Empty when nothing to show.
 */
fun boardMeta(
    whenText: String,
    amountMinor: Long,
    currency: String,
    cadence: String,
    detail: String,
): String {
    val parts = mutableListOf<String>()
    if (whenText.isNotEmpty()) parts += whenText
    // Zero means no amount, so a zero-priced entry shows no price at all.
    if (amountMinor > 0L) {
        // Minor units are split into whole and two-digit fractional parts, so 1234 with "EUR" and
        // "monthly" gives "12.34 EUR monthly". Trimming drops the trailing space when cadence is
        // empty. The split assumes a positive amount, which the guard above ensures.
        parts += "%d.%02d %s %s".format(
            amountMinor / 100, amountMinor % 100, currency, cadence,
        ).trim()
    }
    if (detail.isNotEmpty()) parts += detail
    return parts.joinToString(" · ")
}

/**
 * Household Board — the typed, shared household lists: tasks, trips,
 * subscriptions and the shopping list.
 *
 * Every change re-reads the board, as does every bump of the sync-driven
 * [TernStore.revision].
 *
 * @param spaceId the selected household space id.
 * @param onClose closes the board.
 */
@Composable
fun HouseholdBoardScreen(spaceId: String, onClose: () -> Unit) {
    val colors = TernTheme.colors
    val revision by TernStore.revision.collectAsStateWithLifecycle()

    // This is a local counter, separate from the sync revision. Either one changing re-runs both
    // reads below.
    // The list content reads and writes these as states, the screen through the delegates.
    val revState = remember { mutableIntStateOf(0) }
    var rev by revState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    val noticeState = remember { mutableStateOf<String?>(null) }
    var notice by noticeState
    var showDigest by remember { mutableStateOf(false) }
    val showAgentsState = remember { mutableStateOf(false) }
    var showAgents by showAgentsState
    val addingState = remember { mutableStateOf<BoardKind?>(null) }
    var adding by addingState
    val draftState = remember { mutableStateOf("") }
    var draft by draftState

    // The board, re-read whenever a local action bumps the revision or a
    // sync pass applies a change.
    val board = remember(revision, rev) {
        // On failure the board is null, so only the error and notice lines render. A
        // later successful read does not clear the error; only a successful action does.
        runCatching { TernStore.client.householdBoard(spaceId) }
            .onFailure { error = it.message }
            .getOrNull()
    }
    // The agent policy, used to tell which capabilities are above suggest.
    val agentsPolicy = remember(revision, rev) {
        runCatching { TernStore.client.agentPolicy(spaceId) }
            .onFailure { error = it.message }
            .getOrNull()
    }

    /** What a capability on a policy is set to; [AgentMode.SUGGEST] when it is not stored. */
    fun mode(policy: AgentPolicyView?, capability: String): AgentMode =
        policy?.capabilities?.firstOrNull { c -> c.id == capability }?.mode
            ?: AgentMode.SUGGEST

    /** Run an action, surfacing failure as an error line, then re-read the board. */
    fun act(block: () -> Unit) {
        // The revision is bumped even when the action fails, so the board is re-read and reflects
        // whatever state the store actually reached.
        runCatching { block() }
            .onSuccess { error = null }
            .onFailure { error = it.message }
        rev++
    }

    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.bg)
                .safeDrawingPadding(),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = TernSpace.s2)) {
                IconButton(onClick = onClose) { CloseGlyph(colors = colors) }
                Text(
                    "Household board", color = colors.text,
                    style = TernTheme.type.titleLarge,
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = { showDigest = true }) { Text("Digest") }
            }

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = TernSpace.gutter),
                verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                HouseholdBoardLazyContent(
                    board, errorState, colors, noticeState, spaceId, revState, agentsPolicy,
                    addingState, draftState, showAgentsState,
                )(this)
            }
        }
    }

    if (showAgents) {
        AgentsScreen(
            initialSpaceId = spaceId,
            onClose = { showAgents = false; rev++ },
        )
    }

    if (showDigest) {
        // Posting is offered only when the household.digest capability is
        // set above suggest.
        DigestDialog(
            spaceId = spaceId,
            canPost = mode(agentsPolicy, "household.digest") != AgentMode.SUGGEST,
            onClose = { showDigest = false },
            onResult = { n -> notice = n; rev++ },
        )
    }

    adding?.let { kind ->
        AlertDialog(
            onDismissRequest = { adding = null },
            title = { Text("Add to ${kind.name.lowercase()}") },
            text = {
                OutlinedTextField(
                    value = draft, onValueChange = { draft = it },
                    label = { Text("What to add") },
                    singleLine = true,
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    act { TernStore.client.boardAdd(spaceId, kind, draft.trim(), "", "", 0L, "", "") }
                    adding = null
                }) { Text("Add") }
            },
            dismissButton = { TextButton(onClick = { adding = null }) { Text("Cancel") } },
        )
    }
}

/** One board's header: its icon and title, and add. */
@Composable
fun SectionHeader(
    kind: BoardKind,
    title: String,
    c: TernColors,
    addingState: MutableState<BoardKind?>,
    draftState: MutableState<String>,
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        Text("${boardIcon(kind)} $title", color = c.accent, style = TernTheme.type.titleMedium, modifier = Modifier.weight(1f))
        // The draft is cleared on every open, so text from an earlier add never carries over.
        TextButton(onClick = { addingState.value = kind; draftState.value = "" }) { Text("+ Add") }
    }
}

/** The way to the agents screen, under the boards. */
@Composable
fun AgentsSection(c: TernColors, showAgentsState: MutableState<Boolean>, policy: AgentPolicyView?) {
    Column {
        Text("Agents", color = c.accent, style = TernTheme.type.titleMedium)
        TextButton(onClick = { showAgentsState.value = true }) {
            // A null policy covers both an unconfigured space and a failed read.
            Text(if (policy == null) "Not set up — off" else "Tap to manage", color = c.textMuted, style = TernTheme.type.bodySmall)
        }
    }
}

/**
 * A typed entry row: a completion checkbox, the name, a concise metadata
 * line, the provenance line, and Remove.
 */
@Composable
fun EntryRow(
    entry: BoardEntry,
    kind: BoardKind,
    onDone: () -> Unit,
    onRemove: () -> Unit,
) {
    val colors = TernTheme.colors
    Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
        // The new value from the checkbox is ignored. The toggle is computed from the stored
        // state, and the row updates only after the re-read.
        Checkbox(checked = entry.done, onCheckedChange = { onDone() })
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    entry.text, color = if (entry.done) colors.textMuted else colors.text,
                    textDecoration = if (entry.done) TextDecoration.LineThrough else null,
                    style = TernTheme.type.bodyMedium,
                )
                // Marks entries that an agent added rather than a person.
                if (entry.viaAgent) {
                    Text("  AI", color = colors.accent, style = TernTheme.type.labelSmall)
                }
            }

            // A concise metadata line under the title; subscriptions leave
            // out the detail. Omitted when there is nothing to show.
            val meta = boardMeta(
                entry.whenText, entry.amountMinor, entry.currency,
                entry.cadence, if (kind == BoardKind.SUBSCRIPTION) "" else entry.detail,
            )
            // The line is skipped entirely rather than left as an empty gap.
            if (meta.isNotEmpty()) {
                Text(meta, color = colors.textMuted, style = TernTheme.type.labelSmall)
            }

            // Completers are listed only for done entries that record at least one, for example
            // "Sam · done by Ana, Lee".
            Text(
                entry.addedBy + if (entry.done && entry.doneBy.isNotEmpty()) " · done by " + entry.doneBy.joinToString(", ") else "",
                color = colors.textMuted, style = TernTheme.type.labelSmall,
            )
        }
        TextButton(onClick = onRemove) { Text("Remove", color = colors.danger) }
    }
    HorizontalDivider()
}

/**
 * The household digest dialog: the summary lines, with Share, Post (only
 * when [canPost]) and Close. [onResult] receives the notice to show after
 * posting.
 */
@Composable
private fun DigestDialog(
    spaceId: String,
    canPost: Boolean,
    onClose: () -> Unit,
    onResult: (String) -> Unit,
) {
    val colors = TernTheme.colors
    val context = LocalContext.current
    // Unkeyed, so the digest is read once each time the dialog enters composition. Null covers
    // both a failed read and no digest.
    val digest = remember { runCatching { TernStore.client.householdDigest(spaceId) }.getOrNull() }

    AlertDialog(
        onDismissRequest = onClose,
        title = { Text("Household digest") },
        text = {
            if (digest == null) {
                Text("No digest yet.")
            } else {
                LazyColumn(Modifier.fillMaxWidth()) {
                    items(digest.lines) { line ->
                        Text(line, color = colors.text, style = TernTheme.type.bodySmall)
                    }
                    // Shown when posting is not offered, pointing to Share as the way to send it.
                    if (!canPost) {
                        item { Text("Set to suggest: share it to post it yourself.", color = colors.textMuted, style = TernTheme.type.labelSmall) }
                    }
                }
            }
        },
        confirmButton = {
            Row {
                if (digest != null) {
                    // Hand the whole digest to the system share sheet.
                    TextButton(onClick = {
                        context.startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    // The lines are joined with newlines so the shared text keeps
                                    // one digest line per line.
                                    putExtra(Intent.EXTRA_TEXT, digest.lines.joinToString("\n"))
                                },
                                "Share the digest",
                            )
                        )
                    }) { Text("Share") }
                }
                if (digest != null && canPost) {
                    // The dialog closes whether or not the post succeeds. Either outcome produces a
                    // notice.
                    TextButton(onClick = {
                        runCatching { TernStore.client.boardPostDigest(spaceId) }
                            .onSuccess { onResult("Posted the digest to the household.") }
                            .onFailure { onResult("Could not post the digest: ${it.message ?: "unknown error"}") }
                        onClose()
                    }) { Text("Post") }
                }
                TextButton(onClick = onClose) { Text("Close") }
            }
        },
    )
}
