/*
 * Maps an outline given in canvas coordinates onto the source bitmap's pixels, crops and clips to
 * it, shrinks the result, and encodes it as PNG bytes; null means no usable area or a failed
 * encoding.
 */
package com.prinoza.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import java.io.ByteArrayOutputStream
import kotlin.math.max

/**
 * Cuts the outline to its own transparent, <=512px PNG sticker; without a usable outline
 * the source is center-cropped to a square instead.
 */
object StickerCut {
    fun cut(src: Bitmap, outline: List<Offset>?, canvasW: Float, canvasH: Float): ByteArray? {
        // Fewer than three points cannot enclose an area, and a non-positive canvas size would
        // give invalid scale factors.
        val cut: Bitmap = if (outline == null || outline.size < 3 || canvasW <= 0f || canvasH <= 0f) {
            val m = minOf(src.width, src.height)
            Bitmap.createBitmap(src, (src.width - m) / 2, (src.height - m) / 2, m, m)
        } else {
            val sx = src.width / canvasW
            val sy = src.height / canvasH
            val path = Path().apply {
                outline.forEachIndexed { i, p ->
                    val x = p.x * sx; val y = p.y * sy
                    if (i == 0) moveTo(x, y) else lineTo(x, y)
                }
                close()
            }
            val bounds = RectF(); path.computeBounds(bounds, true)
            // The bounds are clamped to the bitmap, so an outline lying wholly outside it yields
            // null.
            if (!bounds.intersect(0f, 0f, src.width.toFloat(), src.height.toFloat())) return null
            if (bounds.width() < 8f || bounds.height() < 8f) return null
            val out = Bitmap.createBitmap(
                bounds.width().toInt().coerceAtLeast(1),
                bounds.height().toInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888,
            )
            Canvas(out).apply {
                // Shifting by the bounds' top-left corner puts the clipped region at the output's
                // origin; pixels outside the path stay transparent.
                translate(-bounds.left, -bounds.top)
                clipPath(path)
                drawBitmap(src, 0f, 0f, null)
            }
            out
        }
        // Example: a 1024x600 cut gives a factor of 2 and is scaled to 512x300; anything within
        // 512 keeps a factor of 1 and is not rescaled.
        val bounded = max(1f, maxOf(cut.width, cut.height) / 512f)
        val bitmap = if (bounded > 1f) Bitmap.createScaledBitmap(
            cut, (cut.width / bounded).toInt().coerceAtLeast(1),
            (cut.height / bounded).toInt().coerceAtLeast(1), true
        ) else cut
        val baos = ByteArrayOutputStream()
        return if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)) baos.toByteArray() else null
    }
}
