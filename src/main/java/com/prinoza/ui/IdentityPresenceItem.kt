/*
 * Renders the presence section as a header, one switch row and an explanatory footer, all bound to
 * the sharePresence state handed in.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

// Presence section: a single switch controlling whether presence is shared.
class IdentityPresenceItem(private val c: TernColors, private val sharePresence: MutableState<Boolean>) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) {
        SectionHeader("Presence")
        // The row is at least TernSpace.touch tall and is inset by the gutter on both sides.
        Row(
            Modifier.fillMaxWidth().heightIn(min = TernSpace.touch).padding(horizontal = TernSpace.gutter),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label all the free width, so the switch sits at the row's end.
            Text("Show when I'm around", Modifier.weight(1f), color = c.text, style = TernTheme.type.bodyLarge)
            // The switch reads through readSharePresence and writes through SharePresenceChanged.
            // remember with no keys keeps the first handler, and so the first sharePresence
            // object, across recompositions.
            Switch(checked = readSharePresence(sharePresence), onCheckedChange = remember { SharePresenceChanged(sharePresence) })
        }
        SectionFooter(
            "When on, people in your rooms can see you have the room open right now. Nothing is ever recorded — there " +
                "is no last-seen, no history, and turning this off makes you invisible immediately.",
        )
    }
}
