/*
 * Fills a lazy list with saved messages. When invoked with a LazyListScope, it adds one item per
 * entry in saved. Each item shows an author and space line above the message body. Colors come
 * from the given palette, and text styles come from the theme.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier

import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

import uniffi.tern_mobile.SavedMessage

internal class SavedMessageList(
    private val saved: List<SavedMessage>,
    private val colors: TernColors
) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.run {
            // Items are addressed only by index into saved, and an empty list adds no rows.
            items(saved.size) { i ->
                Column(
                        modifier = Modifier.padding(vertical = TernSpace.s1)
                    ) {
                    Text(
                        text = "${saved[i].author} · ${saved[i].spaceName}",
                        style = TernTheme.type.labelSmall,
                        color = colors.accent
                    )
                    // Bodies longer than three lines are cut off.
                    Text(
                        text = saved[i].body,
                        style = TernTheme.type.bodyMedium,
                        color = colors.text,
                        maxLines = 3
                    )
                }
            }
        }
    }

}
