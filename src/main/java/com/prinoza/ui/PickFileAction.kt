package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PickFileAction(private val pickFile: ManagedActivityResultLauncher<Array<String>, Uri?>, private val attachMenu: MutableState<Boolean>) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Closes the menu before the document picker opens.
        attachMenu.value = false
        pickFile.launch(arrayOf("*/*"))
    }
}
