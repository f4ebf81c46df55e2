package com.prinoza.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * One selectable accent: a light + a dark interactive colour plus each side's
 * "on" text colour and weak tint.
 */
data class TernAccent(
    val id: String,
    val name: String,
    val light: Color,
    val onLight: Color,
    val tintLight: Color,
    val dark: Color,
    val onDark: Color,
    val tintDark: Color,
)
