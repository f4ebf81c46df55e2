/*
 * Closes the attach menu, then opens the image-only media picker. It builds the same request as
 * PickPhotoAction, so the chosen image reaches only the callback registered with pickSticker.
 */
package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

internal class PickStickerAction(private val pickSticker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, private val attachMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        attachMenu.value = false
        pickSticker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
