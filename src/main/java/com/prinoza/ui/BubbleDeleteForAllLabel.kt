/*
 * Danger-coloured label for the delete-for-everyone choice. It says "Delete" for the user's own
 * message and "Remove" for anyone else's, chosen by the target's mine flag.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors
import uniffi.tern_mobile.MessageView

internal fun BubbleDeleteForAllLabel(target: MessageView, c: TernColors): @Composable (RowScope) -> Unit = { scope ->
        Text(
            if (target.mine) "Delete for everyone" else "Remove for everyone",
            color = c.danger
        )
}
