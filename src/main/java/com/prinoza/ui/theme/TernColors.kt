package com.prinoza.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Tern's semantic colour roles + brand hues.
 *
 * Each role holds the resolved colour for the active colour-scheme.
 */
data class TernColors(
    val accent: Color,
    val onAccent: Color,
    val bg: Color,
    val surface: Color,
    val surfaceAccent: Color,
    val text: Color,
    val textMuted: Color,
    val border: Color,
    val trust: Color,
    val warn: Color,
    val danger: Color,
    val aiBadge: Color,
)
