/*
 * Images are decoded in two passes: a bounds-only pass reads the dimensions, then sampleFor picks
 * a power-of-two inSampleSize for the full decode. file and bytes apply the same rule to paths and
 * to in-memory data, and any failure yields null.
 */
package com.prinoza.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import kotlin.math.max

/**
 * Bounded bitmap decoding: images decode downsampled by a power of two so that the longest
 * edge is at most the requested bound (e.g. [VIEWER_SIDE]).
 */
object BoundedDecode {
    /** Longest-edge bound for the full viewer. */
    const val VIEWER_SIDE = 2048

    /** Power-of-two sampling factor bringing [w]×[h] to at most [maxSide] px on a side. */
    fun sampleFor(w: Int, h: Int, maxSide: Int): Int {
        // Non-positive sizes or bounds fall back to 1, which means no downsampling.
        if (w <= 0 || h <= 0 || maxSide <= 0) return 1
        var s = 1
        // The loop doubles until the longest edge fits. For 5000x3000 with a bound of 2048,
        // 5000/2=2500 is still too large and 5000/4=1250 fits, so the result is 4. The 65536 cap
        // ends the loop.
        while (max(w, h) / s > maxSide && s < 65536) s *= 2
        return s
    }

    /** Decode a file bounded to [maxSide]; null if missing, unreadable or undecodable. */
    fun file(path: String?, maxSide: Int): Bitmap? {
        if (path.isNullOrEmpty() || !File(path).isFile) return null
        return runCatching {
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
            // allocated.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            // Non-positive dimensions mean the header could not be read, so null is returned
            // without a second decode.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@runCatching null
            BitmapFactory.decodeFile(
                path,
                BitmapFactory.Options().apply { inSampleSize = sampleFor(bounds.outWidth, bounds.outHeight, maxSide) },
            )
        }.getOrNull()
    }

    /** Decode bytes bounded to [maxSide] (same rule, from memory). */
    fun bytes(bytes: ByteArray, maxSide: Int): Bitmap? = runCatching {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@runCatching null
        BitmapFactory.decodeByteArray(
            bytes,
            0,
            bytes.size,
            BitmapFactory.Options().apply { inSampleSize = sampleFor(bounds.outWidth, bounds.outHeight, maxSide) },
        )
    }.getOrNull()
}
