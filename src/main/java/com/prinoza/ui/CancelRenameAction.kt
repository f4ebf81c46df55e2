/*
 * Ends an in-progress rename by clearing the renaming state through setRenaming with null.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.ContactView

internal class CancelRenameAction(private val renaming: MutableState<ContactView?>) : () -> Unit {
    override fun invoke() {
        setRenaming(renaming, null)
    }
}
