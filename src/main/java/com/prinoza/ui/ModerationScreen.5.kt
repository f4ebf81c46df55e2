package com.prinoza.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.ModAppealStatus
import uniffi.tern_mobile.ModLogEntry

/**
* The room's moderation log, followed by its transparency export when the
* store has one. Both are reloaded whenever [revision] changes.
*/
@Composable
fun ModLog(spaceId: String, roomName: String, revision: Long) {
  val colors = TernTheme.colors
  val ctx = LocalContext.current
  // Both queries run only when revision changes, not on every recomposition.
  val log = remember(revision) { RoomStore.moderationLog(spaceId) }
  val signed = remember(revision) { RoomStore.transparencyExport(spaceId) }

  LazyColumn(Modifier.fillMaxSize()) {
    if (log.isEmpty()) {
      item { ModLogEmptyItem(colors) }
    }
    items(log.size) { index -> ModLogRow(log[index], colors, ctx) }
    // A null or empty export adds no item; the log rows still render.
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
  // Keyed on spaceId as well as revision, so switching spaces re-queries even when the store has
  // not changed.
  val action = remember(revision, spaceId) {
    RoomStore.activeActionAgainstMe(spaceId)
  }
  var showScreen by remember { mutableStateOf(false) }

  if (action != null) {
    // Only a FILED appeal changes the wording; every other status invites the user to read or
    // appeal.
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
  // This sits outside the action check, so the screen stays open even if a revision clears the
  // action while it is showing.
  if (showScreen) {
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
