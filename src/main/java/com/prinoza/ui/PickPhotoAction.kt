/*
 * Click handler that closes the attach menu, then opens the system media picker limited to still
 * images.
 */
package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

internal class PickPhotoAction(private val pickPhoto: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, private val attachMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        attachMenu.value = false
        // The picked Uri, or null if the user cancels, goes to the callback registered with
        // pickPhoto.
        pickPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
