package com.prinoza.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Tern's spacing steps, in dp. [gutter] is the horizontal inset of a screen's content and
 * [touch] the smallest height of anything tappable.
 */
object TernSpace {
    val s1: Dp = 4.dp
    val s2: Dp = 8.dp
    val s3: Dp = 12.dp
    val s4: Dp = 16.dp
    val s5: Dp = 24.dp
    val s6: Dp = 32.dp
    val s8: Dp = 64.dp

    val gutter: Dp = 16.dp
    val touch: Dp = 48.dp
}
