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

private const val MIN_FACTS = 12

// ── Moderation ────────────────────────────────────────────────────────────

@Composable
fun ModerationScreen(spaceId: String, onClose: () -> Unit, startAboutMe: Boolean = false) {
    TernTheme.colors
    val revision by TernStore.revision.collectAsStateWithLifecycle()
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // Falls back to "Room" while the space is absent from the room list.
    val roomName = rooms.firstOrNull { it.id == spaceId }?.name ?: "Room"
    // Re-read the member's role whenever the store revision changes.
    val isModerator = remember(revision) { RoomStore.myRole(spaceId) != MemberRole.MEMBER }
    // No key is given, so startAboutMe is read only on first composition; changing it later does
    // not move the page.
    var page by remember {
        mutableStateOf<ModPage>(if (startAboutMe) ModPage.Cases(ModScope.ABOUT_ME) else ModPage.Home)
    }

    val title = when (val p = page) {
        ModPage.Home      -> "Moderation"
        is ModPage.Cases  -> p.scope.title
        is ModPage.Detail -> "Report"
        ModPage.Log       -> "Transparency log"
    }
    val leadLabel = if (page == ModPage.Home) "Done" else "Back"

    /** Steps back one level; from home it closes the sheet. */
    fun back() {
        // Detail returns to the case list of its own scope, not home, so the reader keeps their
        // filter.
        when (val p = page) {
            ModPage.Home      -> onClose()
            is ModPage.Cases  -> page = ModPage.Home
            is ModPage.Detail -> page = ModPage.Cases(p.scope)
            ModPage.Log       -> page = ModPage.Home
        }
    }

    // Cached per onClose, yet it calls back(), which reads page when invoked, so it always steps
    // from the current page.
    val onBack = remember(onClose) { { back() } }

    FullSheet(title, roomName, leadLabel, onBack) {
        when (val p = page) {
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
