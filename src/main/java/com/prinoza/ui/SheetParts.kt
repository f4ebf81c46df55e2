/*
 * Gives sheets and lists one look. Most parts read TernTheme for colours and type and pad to the
 * gutter, and the tappable rows and bars keep at least TernSpace.touch of height. FullSheet frames
 * a screen as a full-window dialog whose bar button and system back both call onClose, and the
 * other parts can stack inside its content. The banners take their colour set from the caller
 * instead of the theme.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.prinoza.ui.theme.Glyph
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

/**
 * A screen over the whole window: a bar with [leadLabel] (which calls [onClose], as does the
 * system back), [title] and [subtitle], then [content].
 */
@Composable
fun FullSheet(
    title: String,
    subtitle: String,
    leadLabel: String = "Done",
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    val c = TernTheme.colors
    // usePlatformDefaultWidth = false lets the dialog cover the window, and dismissing it by
    // system back calls onClose.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize().background(c.bg).safeDrawingPadding()) {
            Row(
                Modifier.fillMaxWidth().heightIn(min = TernSpace.touch).padding(horizontal = TernSpace.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The lead button calls the same onClose as a dismissal, labelled "Done" unless
                // the caller says otherwise.
                TextButton(onClick = onClose) { Text(leadLabel, color = c.accent) }
                // weight(1f) gives the titles the rest of the bar's width; maxLines = 1 keeps each
                // to one line.
                Column(Modifier.weight(1f)) {
                    Text(title, color = c.text, style = TernTheme.type.titleMedium, maxLines = 1)
                    Text(subtitle, color = c.textMuted, style = TernTheme.type.labelSmall, maxLines = 1)
                }
            }
            // content sits straight under the bar with no padding or scrolling of its own, so it
            // must supply both.
            content()
        }
    }
}

/** The name of a group of rows, above them. */
@Composable
fun SectionHeader(title: String) {
    Text(
        title,
        color = TernTheme.colors.textMuted,
        style = TernTheme.type.labelSmall,
        modifier = Modifier.padding(start = TernSpace.gutter, end = TernSpace.gutter, top = TernSpace.s5, bottom = TernSpace.s1),
    )
}

/** The explanation under a group of rows. */
@Composable
fun SectionFooter(text: String) {
    Text(
        text,
        color = TernTheme.colors.textMuted,
        style = TernTheme.type.labelSmall,
        modifier = Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
    )
}

/** A row that does something when tapped; a [danger] row is one that cannot be taken back. */
@Composable
fun ActionRow(title: String, subtitle: String? = null, danger: Boolean = false, onClick: () -> Unit) {
    val c = TernTheme.colors
    // clickable comes before heightIn and padding, so the whole padded row, at least
    // TernSpace.touch high, takes the tap.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .heightIn(min = TernSpace.touch)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(title, color = if (danger) c.danger else c.text, style = TernTheme.type.bodyLarge)
        subtitle?.let { Text(it, color = c.textMuted, style = TernTheme.type.labelSmall) }
    }
}

/** A value with its label above it; [mono] sets the value in monospace, for codes. */
@Composable
fun LabelledRow(label: String, value: String, mono: Boolean = false) {
    val c = TernTheme.colors
    Column(Modifier.fillMaxWidth().padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2)) {
        Text(label, color = c.textMuted, style = TernTheme.type.labelSmall)
        Text(
            value,
            color = c.text,
            fontFamily = if (mono) FontFamily.Monospace else null,
            style = TernTheme.type.bodyLarge,
        )
    }
}

@Composable
fun ListDivider() {
    HorizontalDivider(color = TernTheme.colors.border)
}

/** A text field of a sheet or dialog; [placeholder] shows while it is empty. */
@Composable
fun SheetField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    singleLine: Boolean = true,
    minLines: Int = 1,
) {
    val c = TernTheme.colors
    // minLines takes effect only with singleLine false; the field spans the full width on the
    // surface colour, with the accent marking focus and the cursor.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = singleLine,
        minLines = minLines,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(placeholder, color = c.textMuted, style = TernTheme.type.bodyMedium) },
        shape = RoundedCornerShape(TernRadius.md),
        colors = TextFieldDefaults.colors(
            focusedTextColor = c.text, unfocusedTextColor = c.text,
            focusedContainerColor = c.surface, unfocusedContainerColor = c.surface,
            cursorColor = c.accent,
            focusedIndicatorColor = c.accent, unfocusedIndicatorColor = c.border,
        ),
    )
}

/** Why something was refused, in the danger colour; nothing while there is no reason. */
@Composable
fun RefusalText(text: String?) {
    // Null and empty both compose nothing, so callers can pass an optional reason straight in.
    if (text.isNullOrEmpty()) return
    Text(
        text,
        color = TernTheme.colors.danger,
        style = TernTheme.type.bodyMedium,
        modifier = Modifier.padding(horizontal = TernSpace.gutter, vertical = TernSpace.s1),
    )
}

@Composable
fun ErrorBanner(c: TernColors, text: String) {
    // Unlike RefusalText, it has no padding and uses the caller's colour set.
    Text(text, color = c.danger, style = TernTheme.type.bodySmall)
}

@Composable
fun NoticeBanner(c: TernColors, text: String) {
    // Shaped like ErrorBanner, in the accent colour for news that is not a failure.
    Text(text, color = c.accent, style = TernTheme.type.bodySmall)
}

@Composable
fun CloseGlyph(colors: TernColors) {
    // The cross is a text glyph, so the semantics label gives screen readers "Close" to read.
    Glyph("\u2715", color = colors.text, modifier = Modifier.semantics { contentDescription = "Close" })
}
