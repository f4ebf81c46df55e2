package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

/**
 * Updates: the statuses of each room I was let into, under its name. Each strip starts with my own
 * tile, where I post a status, see mine and set my photo for that room.
 */
@Composable
fun UpdatesScreen() {
    val c = TernTheme.colors
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // A room still waiting for its creator shows no statuses yet.
    val open = rooms.filter { !it.awaiting }
    LazyColumn(Modifier.fillMaxSize().background(c.bg)) {
        item {
            Text(
                "Updates",
                Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
                color = c.text,
                style = TernTheme.type.displaySmall,
            )
        }
        if (open.isEmpty()) {
            item {
                Text(
                    "Statuses from the people in your rooms show here.",
                    Modifier.padding(horizontal = TernSpace.gutter),
                    color = c.textMuted,
                    style = TernTheme.type.bodyMedium,
                )
            }
        }
        items(open, key = { it.id }) { room ->
            SectionHeader(room.name)
            StatusStrip(room.id)
        }
    }
}
