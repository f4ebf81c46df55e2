package com.prinoza.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.prinoza.plus.Look
import com.prinoza.plus.Plus

// Palettes in TernColors constructor order.
private val LightColors = TernColors(
    Color(0xFF0E7C8B),
    Color(0xFFFFFFFF),
    Color(0xFFFBFAF7),
    Color(0xFFFFFFFF),
    Color(0xFFE7F5F7),
    Color(0xFF161A1C),
    Color(0xFF5B6568),
    Color(0xFFE6E3DC),
    Color(0xFF1E7A4D),
    Color(0xFF9A6300),
    Color(0xFFB3261E),
    Color(0xFF6A4FB0),
)

private val DarkColors = TernColors(
    Color(0xFF4FD0E0),
    Color(0xFF04252A),
    Color(0xFF0E1113),
    Color(0xFF171B1E),
    Color(0xFF123138),
    Color(0xFFECEFF0),
    Color(0xFF9AA4A7),
    Color(0xFF2A2F32),
    Color(0xFF5FCF97),
    Color(0xFFE5B65C),
    Color(0xFFF2B8B5),
    Color(0xFFC7B8F0),
)

// Only sizes and line heights are set; every other role keeps the Material defaults.
val TernTypography: Typography = Typography(
    displaySmall = TextStyle(fontSize = 34.sp, lineHeight = 41.sp),
    titleLarge = TextStyle(fontSize = 22.sp, lineHeight = 28.sp),
    titleMedium = TextStyle(fontSize = 17.sp, lineHeight = 22.sp),
    bodyLarge = TextStyle(fontSize = 17.sp, lineHeight = 24.sp),
    bodyMedium = TextStyle(fontSize = 15.sp, lineHeight = 20.sp),
    labelSmall = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
)

/**
 * Static local: a change of palette recomposes the whole provided subtree. Reads outside TernTheme
 * get LightColors with no accent overlay.
 */
private val LocalTernColors = staticCompositionLocalOf { LightColors }

/**
 * Overlay the chosen [accent] onto the base [TernColors] for the given mode: only the accent fill,
 * its on-color and the tint change. The "teal" accent returns the colors unchanged.
 */
fun TernColors.withAccent(accent: TernAccent, dark: Boolean): TernColors {
    // The "teal" accent never uses its own light/dark fields; the base palette's accent, onAccent
    // and tint stay.
    if (accent.id == "teal") return this
    return if (dark) {
        copy(accent = accent.dark, onAccent = accent.onDark, surfaceAccent = accent.tintDark)
    } else {
        copy(accent = accent.light, onAccent = accent.onLight, surfaceAccent = accent.tintLight)
    }
}

/** The base palette for an effective mode (light/dark), before any looks accent overlay. */
fun ternBaseColors(dark: Boolean): TernColors = if (dark) DarkColors else LightColors

/**
 * Render a font-backed [glyph] character as a single-line icon of [size], tinted with [color].
 * Unspecified keeps the inherited text color.
 */
@Composable
fun Glyph(glyph: String, size: Dp = TernIcon.md, color: Color = Color.Unspecified, modifier: Modifier = Modifier) {
    // toSp divides by the font scale, so the glyph's height tracks size in dp and ignores the
    // user's text size. For example, 24.dp at a font scale of 1.5 gives 16.sp, which still draws
    // 24dp tall.
    val fontSize = with(LocalDensity.current) { size.toSp() }
    Text(
        text = glyph,
        color = color,
        fontSize = fontSize,
        lineHeight = fontSize, // line box matches the glyph size
        softWrap = false,
        maxLines = 1,
        modifier = modifier,
    )
}

/** Access point for the current Tern colors and typography. */
object TernTheme {
    val colors: TernColors
        @Composable get() = LocalTernColors.current

    /**
     * Unlike colors, this is not read from the composition, so MaterialTheme overrides further
     * down never change it.
     */
    val type: Typography = TernTypography
}

/**
 * Provides the Tern palette (with the looks accent applied when the custom look is enabled) and a
 * matching Material 3 color scheme and typography to [content].
 */
@Composable
fun TernTheme(dark: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Collected as state so that toggling customLook recomposes the theme and swaps the accent at
    // once.
    val features = Plus.features.collectAsState().value
    // Look.accentId is only consulted while customLook is on; otherwise resolve receives null.
    val accent = TernAccents.resolve(if (features.customLook) Look.accentId else null)
    val colors = (if (dark) DarkColors else LightColors).withAccent(accent, dark)
    // Only these roles are mapped. Every other Material role keeps the default of the dark or
    // light scheme, so the builder must match the mode.
    val scheme = if (dark) {
        darkColorScheme(
            primary = colors.accent,
            onPrimary = colors.onAccent,
            background = colors.bg,
            onBackground = colors.text,
            surface = colors.surface,
            onSurface = colors.text,
            onSurfaceVariant = colors.textMuted,
            outline = colors.border,
        )
    } else {
        lightColorScheme(
            primary = colors.accent,
            onPrimary = colors.onAccent,
            background = colors.bg,
            onBackground = colors.text,
            surface = colors.surface,
            onSurface = colors.text,
            onSurfaceVariant = colors.textMuted,
            outline = colors.border,
        )
    }
    CompositionLocalProvider(LocalTernColors provides colors) {
        MaterialTheme(colorScheme = scheme, typography = TernTypography) {
            content()
        }
    }
}
