package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

@Composable
fun RoomsScreen(onOpenRoom: (String) -> Unit) {
    val colors = TernTheme.colors
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    val conn by TernStore.conn.collectAsStateWithLifecycle()
    val joinRequests by TernStore.joinRequests.collectAsStateWithLifecycle()
    var showNew by remember { mutableStateOf(false) }
    // Keyed on Unit, so rooms load once when the screen enters composition, not on every
    // recomposition.
    DisposableEffect(Unit) {
        TernStore.refresh()
        onDispose { }
    }

    // The filter chips narrow the list; the query matches room names and
    // previews.
    var filter by remember { mutableStateOf("All") }
    var query by remember { mutableStateOf("") }
    // Recomputed only when rooms, filter or query change. The query is trimmed and lowercased, so
    // "  Tea " matches a room named "Team Tea". A blank query matches every room.
    val shown = remember(rooms, filter, query) {
        val q = query.trim().lowercase()
        rooms.filter { s ->
            val passesFilter = when (filter) {
                "Unread" -> s.unread > 0u
                "Communities" -> s.channelCount > 1u
                else -> true
            }
            val passesQuery = q.isEmpty() ||
                s.name.lowercase().contains(q) ||
                s.preview.lowercase().contains(q)
            passesFilter && passesQuery
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(colors.bg)
            .safeDrawingPadding()
    ) {
        Header(conn) { showNew = true }

        // Join-request cards above the list, at most three.
        val joinRequestViews = joinRequests.take(3)
        for (view in joinRequestViews) {
            JoinRequestCard(view)
        }
        // With 5 requests, three cards are shown and then "+2 more waiting to join".
        if (joinRequests.size > 3) {
            Text(
                text = "+${joinRequests.size - 3} more waiting to join",
                modifier = Modifier.padding(horizontal = TernSpace.gutter),
                color = colors.textMuted,
                style = TernTheme.type.labelSmall,
            )
        }

        val config = LocalConfiguration.current
        val compact = compactHeight(config.screenHeightDp)

        val filtersAndSearchContent: @Composable () -> Unit = {
            // Search field over room names and previews.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = TernSpace.s3, vertical = TernSpace.s1),
                placeholder = { Text("Search by name…", color = colors.textMuted) },
                singleLine = true,
            )
            // Filter chips.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = TernSpace.s3, vertical = TernSpace.s1),
                horizontalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                // These labels must match the strings checked in the filter above. Any other label
                // falls to the else branch and shows every room.
                for (label in listOf("All", "Unread", "Communities")) {
                    FilterChip(
                        selected = filter == label,
                        onClick = { filter = label },
                        label = { Text(label) },
                    )
                }
            }
            if (shown.isEmpty()) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(TernSpace.gutter),
                    contentAlignment = Alignment.Center,
                ) {
                    // The message shows the query as typed, while matching uses the trimmed form.
                    Text(
                        if (query.isEmpty()) {
                            "Nothing in this filter"
                        } else {
                            "No chat matching “$query”"
                        },
                        color = colors.textMuted,
                        style = TernTheme.type.labelSmall,
                    )
                }
            }
        }

        if (rooms.isEmpty()) {
            EmptyRooms { showNew = true }
        } else {
            // On short screens the search and filters scroll with the list.
            if (!compact) {
                filtersAndSearchContent()
            }
            LazyColumn(Modifier.fillMaxSize()) {
                if (compact) {
                    // With a fixed key, the search and filters item keeps its place and state
                    // while rooms above it change.
                    item(key = "search-and-filters") {
                        filtersAndSearchContent()
                    }
                }
                // Keys must be unique across shown rooms, so room ids cannot repeat. Duplicate
                // keys make LazyColumn throw.
                items(shown, key = { it.id }) { space ->
                    RoomRow(space) { onOpenRoom(space.id) }
                }
                // Footer after the room list.
                if (shown.isNotEmpty()) {
                    item {
                        CaughtUp()
                    }
                }
            }
        }
    }
    if (showNew) {
        // The sheet closes before navigating, so it is not left open when the room screen appears.
        NewRoomSheet({ showNew = false }, { spaceId ->
            showNew = false
            onOpenRoom(spaceId)
        })
    }
}

const val COMPACT_HEIGHT_DP = 480
