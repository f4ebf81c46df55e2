/*
 * Click handler that closes the attach menu, then opens the system media picker limited to videos.
 */
package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

internal class PickVideoAction(private val pickVideo: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, private val attachMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        attachMenu.value = false
        // The selected Uri, or null on cancel, goes to the callback registered with pickVideo.
        pickVideo.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
    }
}
