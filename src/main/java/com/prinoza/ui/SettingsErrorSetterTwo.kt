/*
 * Callback that stores each received string in the held state, overwriting whatever was there.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

private class SettingsErrorSetterTwo(private val error: MutableState<String>) : (String) -> Unit {
    override fun invoke(e: String) {
        error.value = e
    }
}
