/*
 * Closes the members list with one lazy-list item: a divider, a "Leave room" action row and a line
 * with the app version. Tapping the row does not leave the room; it only sets the shared
 * confirmLeave flag to true, so whoever holds that state decides what to show next.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prinoza.BuildConfig
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

/** The leave affordance and the build stamp, closing the list. See [ActionRow]. */
internal class MembersScreenLeaveFooter(
    private val c: TernColors,
    private val confirmLeave: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The scope parameter is unused; it is there so the class fits the lazy item signature.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        HorizontalDivider(color = c.border)
        ActionRow(
            "Leave room",
            danger = true,
            onClick = remember { { confirmLeave.value = true } },
        )
        // The version comes from the build's VERSION_NAME, so the shown text changes only with a
        // new build.
        Text(
            "Tern v${BuildConfig.VERSION_NAME}",
            style = TernTheme.type.labelSmall,
            color = c.textMuted,
            modifier = Modifier.padding(TernSpace.gutter),
        )
    }
}
