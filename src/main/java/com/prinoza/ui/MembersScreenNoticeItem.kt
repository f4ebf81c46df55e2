/*
 * Shows a single notice string as one lazy-list item, in muted text inside a rounded box filled
 * with the surface colour.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

/** A notice in plain words, shown in a rounded box on the surface colour. */
internal class MembersScreenNoticeItem(
    private val c: TernColors,
    private val notice: String,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Modifier order matters here. The first padding comes before clip, so it acts as an outer
        // margin outside the box. Clip then rounds the corners, the background fills only the
        // clipped area, and the final s3 padding insets the text inside the box.
        Text(
            notice,
            style = TernTheme.type.bodyMedium,
            color = c.textMuted,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2)
                .clip(RoundedCornerShape(TernRadius.md))
                .background(c.surface)
                .padding(TernSpace.s3),
        )
    }
}
