/*
 * Handles the "Take a photo" attach-menu click: it closes the menu, then starts the capture
 * through launchTakePhoto when the camera permission is held, or else asks for that permission
 * through photoCamAsk.
 */
package com.prinoza.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import java.io.File

/**
 * "Take a photo" item click.
 */
internal class TakePhotoClick(
    private val ctx: Context,
    private val photoCamAsk: ManagedActivityResultLauncher<String, Boolean>,
    private val attachMenu: MutableState<Boolean>,
    private val takePhoto: ManagedActivityResultLauncher<Uri, Boolean>,
    private val photoCaptureFile: MutableState<File?>,
    private val photoCaptureUri: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        attachMenu.value = false
        if (ctx.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchTakePhoto(ctx, takePhoto, photoCaptureFile, photoCaptureUri)
        } else {
            // Without the permission, this click only asks for it and starts no capture.
            photoCamAsk.launch(Manifest.permission.CAMERA)
        }
    }
}
