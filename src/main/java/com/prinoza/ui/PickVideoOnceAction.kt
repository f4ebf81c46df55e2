package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PickVideoOnceAction(private val pickVideoOnce: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, private val attachMenu: MutableState<Boolean>) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // The menu is closed first, so a cancelled pick leaves it shut.
        attachMenu.value = false
        // VideoOnly request; this launcher is kept apart from the plain video one.
        pickVideoOnce.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
    }
}
