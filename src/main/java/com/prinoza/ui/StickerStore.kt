/*
 * Keeps sticker PNGs under the app's files directory, created on every access; listing returns the
 * newest first, and failed saves or deletes are swallowed, with a save returning null.
 */
package com.prinoza.ui

import android.content.Context
import java.io.File
import java.util.UUID

object StickerStore {
    fun dir(ctx: Context): File = File(ctx.filesDir, "tern-stickers").apply { mkdirs() }

    fun all(ctx: Context): List<File> =
        (dir(ctx).listFiles { f -> f.isFile && f.name.endsWith(".png") } ?: emptyArray())
            .sortedByDescending { it.lastModified() }

    fun save(ctx: Context, png: ByteArray): File? = runCatching {
        File(dir(ctx), "sticker-${UUID.randomUUID()}.png").apply { writeBytes(png) }
    }.getOrNull()

    fun remove(file: File) { runCatching { file.delete() } }
}
