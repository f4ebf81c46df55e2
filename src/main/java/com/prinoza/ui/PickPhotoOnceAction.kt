package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PickPhotoOnceAction(private val pickOnce: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, private val attachMenu: MutableState<Boolean>) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // The menu always closes, even if the user then cancels the picker.
        attachMenu.value = false
        // Same image-only request as the plain photo picker; only the launcher differs.
        pickOnce.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
