package com.prinoza.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.ModTriageHint

// State accessors used by the triage help section.

private fun triageHelpHint(state: MutableState<ModTriageHint>): ModTriageHint = state.value
/**
 * Reading through these accessors inside a composable still subscribes it to the state, and the
 * setters trigger recomposition of those readers.
 */
private fun triageHelpFlagB(state: MutableState<Boolean>): Boolean = state.value
private fun setTriageHelpFlagB(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun triageHelpFlagC(state: MutableState<Boolean>): Boolean = state.value
private fun setTriageHelpFlagC(state: MutableState<Boolean>, value: Boolean) { state.value = value }

// ---------------- common controls ----------------

// A full-width, touch-sized row with a radio button beside its label.
@Composable
fun ChoiceRow(label: String, selected: Boolean, onSelect: () -> Unit) {
    // The whole row, label included, is the tap target and is never shorter than TernSpace.touch.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onSelect)
            .heightIn(min = TernSpace.touch),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button gets the same callback because it handles its own taps, which would otherwise
        // not select.
        RadioButton(selected = selected, onClick = onSelect)
        Text(label, style = TernTheme.type.bodyMedium, color = TernTheme.colors.text)
    }
}
