/*
 * Click handler that closes the attach menu, then launches a picker that accepts any file type.
 */
package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class PickFileAction(private val pickFile: ManagedActivityResultLauncher<Array<String>, Uri?>, private val attachMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        attachMenu.value = false
        pickFile.launch(arrayOf("*/*"))
    }
}
