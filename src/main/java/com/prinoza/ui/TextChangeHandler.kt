/*
 * Forwards each edit of a text field into the text state through setText.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class TextChangeHandler(private val text: MutableState<String>) : (String) -> Unit {
    override fun invoke(newText: String) {
        setText(text, newText)
    }
}
