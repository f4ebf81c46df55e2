package com.prinoza.ui

import android.graphics.Bitmap

/**
 * Stateless `(Bitmap) -> Bitmap` that returns the input untouched.
 */
internal object PhotoJpegIdentity : (Bitmap) -> Bitmap {
    /**
     * Returns the same Bitmap instance, with no copy or change.
     */
    override fun invoke(bitmap: Bitmap): Bitmap = bitmap
}
