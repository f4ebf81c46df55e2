package com.prinoza.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import java.io.File

/** The user picked the video option from the attach menu. */
internal class RecordVideoClick(
    private val ctx: Context,
    private val recordVideo: ManagedActivityResultLauncher<Uri, Boolean>,
    private val attachMenu: MutableState<Boolean>,
    private val captureFile: MutableState<File?>,
    private val captureUri: MutableState<Uri?>,
) : () -> Unit {
    // Close the menu, ask for the camera permission when it is not
    // already held, drop recordings older than a day, stage a fresh
    // file for the recording, and launch the video capture.
    override fun invoke() {
        // The menu closes on every click, even when the camera permission is then requested.
        attachMenu.value = false
        val activity = ctx as? Activity
        // If ctx is not an Activity, activity is null and the safe call below does nothing;
        // either way the capture waits until the permission is held.
        if (ctx.checkSelfPermission(Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            activity?.requestPermissions(arrayOf(Manifest.permission.CAMERA), 4)
            return
        }
        // 86_400_000 ms is 24 × 60 × 60 × 1000, one day.
        val oneDayAgoMillis = System.currentTimeMillis() - 86_400_000L
        // Only rec-*.mp4 files are swept. If listFiles returns null, the safe call skips the
        // sweep.
        ctx.cacheDir.listFiles { f -> f.name.startsWith("rec-") && f.name.endsWith(".mp4")
            && f.lastModified() < oneDayAgoMillis }?.forEach { it.delete() }
        // nanoTime gives each recording its own name.
        val f = File(ctx.cacheDir, "rec-${System.nanoTime()}.mp4")
        val uri = FileProvider.getUriForFile(
            ctx,
            "${ctx.packageName}.fileprovider",
            f,
        )
        // Both are set before launch, so they are available when the capture returns.
        captureFile.value = f
        captureUri.value = uri
        recordVideo.launch(uri)
    }
}
