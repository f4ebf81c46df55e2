package com.prinoza.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.prinoza.RoomStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.ModAppealStatus
import uniffi.tern_mobile.ModCase
import uniffi.tern_mobile.ModStatus

@Composable
fun ModHome(
    spaceId: String,
    isModerator: Boolean,
    revision: Long,
    onOpen: (ModScope) -> Unit,
    onLog: () -> Unit,
) {
    val queueCount =
        remember(revision) {
            // Non-moderators never query the queue, and 0 leaves the Queue row without a subtitle.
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
    val cases =
        remember(revision, scope) {
            casesFor(spaceId, scope)
        }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // items(0) adds no rows, so this placeholder is the only content when there are no cases.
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
        // Indexed so that each row can be compared against lastIndex.
        items(cases.size) { i ->
            val c = cases[i]
            ActionRow(
                title = "Report on an ${c.target.contentType.name.lowercase()} message",
                subtitle =
                    RoomStore.memberName(c.spaceId, c.reporterDid) +
                        "  ·  ${statusLabel(c.status)}",
                onClick = { onOpen(c.reportId) },
            )
            // Drawn once, after the last row only, so an empty list shows the placeholder with no
            // divider.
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
        // RESTORED is labelled "Reversed" to match the wording shown for a granted appeal.
        ModStatus.RESTORED -> "Reversed"
    }

@Composable
fun statusColor(status: ModStatus): Color =
    when (status) {
        ModStatus.OPEN -> TernTheme.colors.accent
        ModStatus.REMOVED -> TernTheme.colors.danger
        ModStatus.DISMISSED -> TernTheme.colors.textMuted
        ModStatus.RESTORED -> TernTheme.colors.trust
    }

fun appealLabel(s: ModAppealStatus) =
    when (s) {
        ModAppealStatus.NONE -> "None"
        ModAppealStatus.FILED -> "Filed — waiting for a moderator"
        ModAppealStatus.UPHELD -> "Reviewed — the decision stands"
        ModAppealStatus.GRANTED -> "Granted — the decision was reversed"
    }
