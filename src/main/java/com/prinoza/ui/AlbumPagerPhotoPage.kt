/*
 * Supplies the pager's page content. Each page decodes its message's attachment file and shows it
 * fitted to the page, or draws nothing when decoding returns null.
 */
package com.prinoza.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import uniffi.tern_mobile.MessageView

internal fun AlbumPagerPhotoPage(group: List<MessageView>): @Composable (PagerScope, Int) -> Unit = { scope, index ->
        val key = group[index].attachmentPath
        val bmp = remember(key) { BoundedDecode.file(group[index].attachmentPath, 2048) }
        if (bmp != null) {
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = "Photo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
}
