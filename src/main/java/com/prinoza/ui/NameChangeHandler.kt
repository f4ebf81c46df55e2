/*
 * Forwards each edit of a name field into the name state through setName.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class NameChangeHandler(private val name: MutableState<String>) : (String) -> Unit {
    override fun invoke(newName: String) {
        setName(name, newName)
    }
}
