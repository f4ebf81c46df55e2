/*
 * Decodes a message's attachment path with BoundedDecode.file at STICKER_SOURCE_SIDE and stores
 * the resulting bitmap in shared state.
 */
package com.prinoza.ui

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

private class StickerAction(
    private val ctx: Context,
    private val stickerSourceState: MutableState<Bitmap?>
) : (MessageView) -> Unit {
    override fun invoke(msg: MessageView) {
        stickerSourceState.value = BoundedDecode.file(msg.attachmentPath, STICKER_SOURCE_SIDE)
        // A null result is still stored, which clears any earlier bitmap, and a short toast is
        // shown.
        if (stickerSourceState.value == null) {
            Toast.makeText(ctx, "Couldn't make a sticker from that photo.", Toast.LENGTH_SHORT).show()
        }
    }
}
