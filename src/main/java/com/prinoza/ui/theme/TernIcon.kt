/*
 * Defines one icon size constant, md, at 24 dp.
 */
package com.prinoza.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Icon sizes. */
object TernIcon {
    val md: Dp = 24.dp
}
