package com.prinoza.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.SpaceProfile
import uniffi.tern_mobile.StatusView

/**
 * Draws one author bubble in the status strip. p2 indexes authors, so an index outside authors'
 * bounds throws.
 */
private class StatusStripAuthorItem(
    private val authors: List<String>,
    private val others: List<StatusView>,
    private val viewing: MutableState<List<StatusView>?>,
    private val colors: TernColors,
    private val profiles: Map<String, SpaceProfile>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        val author = authors[p2]
        // Matching is by exact author string. With no match the list is empty, all() is true so
        // the ring is muted, and a tap sets viewing to an empty list.
        val list = others.filter { it.author == author }
        // Muted ring once every status of this author has been seen
        val seen = list.all { it.seenByMe }
        Column(
            modifier = Modifier.clickable(onClick = { viewing.value = list }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 2 dp padding keeps the ring off the avatar's edge.
            Box(
                modifier = Modifier
                    .border(2.5.dp, if (seen) colors.border else colors.accent, CircleShape)
                    .padding(2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Avatar(author, profiles[author]?.avatarRef, 52)
            }
            // Names over 10 characters are cut with no ellipsis. For example, "abcdefghijkl" shows
            // as "abcdefghij".
            Text(
                text = author.take(10),
                style = TernTheme.type.labelSmall,
                color = colors.textMuted
            )
        }
    }
}
