package com.prinoza.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

/**
 * Turns a taken camera photo upright, using the photo stored at [uri].
 */
internal class UprightJpeg(
    private val ctx: Context,
    private val uri: Uri,
) : (Bitmap) -> Bitmap {
    /**
     * Every call reads from the one uri given at construction.
     */
    override fun invoke(bitmap: Bitmap): Bitmap = uprightCameraBitmap(ctx, uri, bitmap)
}
