package com.prinoza.ui

import androidx.compose.runtime.MutableState

/**
 * Stores each edit in text, which PasteScanAction later reads.
 */
internal class TextChangeHandler(private val text: MutableState<String>) : (String) -> Unit {
    override fun invoke(p1: String) {
        setText(text, p1)
    }
}
