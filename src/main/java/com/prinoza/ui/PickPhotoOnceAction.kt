/*
 * Closes the attach menu, then opens the image-only media picker. The code matches PickPhotoAction
 * except for the launcher passed in, so the result is handled by whatever callback pickOnce was
 * registered with.
 */
package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

internal class PickPhotoOnceAction(private val pickOnce: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, private val attachMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        attachMenu.value = false
        pickOnce.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
