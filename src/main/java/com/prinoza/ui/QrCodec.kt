package com.prinoza.ui

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Encodes and decodes QR codes with ZXing; no Android UI or camera types.
 */
object QrCodec {
    /**
     * The literals exceed Int range, so toInt wraps them to opaque ARGB. For example, 0xFF000000
     * becomes -16777216.
     */
    const val BLACK = 0xFF000000.toInt()
    const val WHITE = 0xFFFFFFFF.toInt()
    /**
     * Default quiet zone, in modules, passed to the writer as EncodeHintType.MARGIN.
     */
    const val MARGIN = 1

    /** Encode [content] to a module matrix (true = dark). [px] is the square pixel hint. */
    @Throws(WriterException::class)
    fun matrix(content: String, px: Int = 640, margin: Int = MARGIN): BitMatrix {
        val hints = mapOf(EncodeHintType.MARGIN to margin)
        // The writer scales modules to fit px, but the result is never smaller than the code plus
        // margin needs.
        return QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, px, px, hints)
    }

    /** Render a matrix into an ARGB pixel array. */
    fun pixels(m: BitMatrix): IntArray {
        val w = m.width
        val h = m.height
        // Row-major layout, index = y * w + x, matching what RGBLuminanceSource reads.
        val px = IntArray(w * h)
        for (y in 0 until h) {
            val row = y * w
            for (x in 0 until w) px[row + x] = if (m.get(x, y)) BLACK else WHITE
        }
        return px
    }

    /**
     * Decode ARGB pixels, trying several binarizers and hints on the frame as given
     * and on a copy padded with a white quiet zone.
     */
    fun decode(w: Int, h: Int, argb: IntArray): String {
        val plain = mapOf<DecodeHintType, Any>(DecodeHintType.TRY_HARDER to true)
        val pure = mapOf<DecodeHintType, Any>(DecodeHintType.PURE_BARCODE to true)
        val padded = padded(w, h, argb)
        val plainSource = RGBLuminanceSource(w, h, argb)
        val paddedSource = RGBLuminanceSource(padded.first, padded.second, padded.third)
        // Tried in order, with the as-given frame before the padded copy. PURE_BARCODE assumes the
        // frame holds only the code.
        val candidates = listOf(
            HybridBinarizer(plainSource) to plain,
            GlobalHistogramBinarizer(plainSource) to plain,
            HybridBinarizer(plainSource) to pure,
            HybridBinarizer(paddedSource) to plain,
            GlobalHistogramBinarizer(paddedSource) to plain,
        )
        var lastFailure: Exception? = null
        for ((binarizer, hints) in candidates) {
            try {
                // The first candidate that decodes wins, and the remaining ones are skipped.
                return QRCodeReader().decode(BinaryBitmap(binarizer), hints).text
            } catch (failure: Exception) {
                lastFailure = failure
            }
        }
        // If every candidate fails, the last decoder exception is rethrown.
        throw lastFailure ?: IllegalStateException("no QR")
    }

    private fun padded(w: Int, h: Int, argb: IntArray): Triple<Int, Int, IntArray> {
        // The border is a quarter of the shorter side, at least 8 px. For example, 640×480 gets
        // 120, making 880×720.
        val quiet = (minOf(w, h) / 4).coerceAtLeast(8)
        val pw = w + quiet * 2
        val ph = h + quiet * 2
        val out = IntArray(pw * ph) { WHITE }
        for (y in 0 until h) {
            // Rows are copied one at a time because the padded stride pw differs from w.
            System.arraycopy(argb, y * w, out, (y + quiet) * pw + quiet, w)
        }
        return Triple(pw, ph, out)
    }
}
