/*
 * Callback that copies every message it receives into the held state, replacing the previous
 * value.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

private class SettingsErrorSetterThree(private val error: MutableState<String>) : (String) -> Unit {
    override fun invoke(e: String) {
        error.value = e
    }
}
