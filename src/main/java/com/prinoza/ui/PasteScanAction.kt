package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.ScannedCard

// Closes the paste dialog and reads the pasted text as a scanned card.
internal class PasteScanAction(private val pasting: MutableState<Boolean>, private val text: MutableState<String>, private val scanError: MutableState<String?>, private val scanned: MutableState<Pair<ScannedCard, String>?>) : () -> Unit {
    override fun invoke() {
        // The dialog closes before the text is read, so it closes even when the text is not a
        // card.
        setPasting(pasting, false)
        readScannedCard(scanError, scanned, readText(text))
    }
}
