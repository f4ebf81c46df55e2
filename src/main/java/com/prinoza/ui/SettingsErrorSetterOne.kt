/*
 * Callback that writes each received message into the held state, replacing its previous value.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

private class SettingsErrorSetterOne(private val error: MutableState<String>) : (String) -> Unit {
    override fun invoke(e: String) {
        error.value = e
    }
}
