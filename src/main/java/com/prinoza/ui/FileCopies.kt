package com.prinoza.ui

import java.io.File
import java.io.IOException

/** App-private store for openable copies of files, one sub-directory per
 * message.
 *
 * Layout: `<root>/tern-files/<messageId>/<fileName>`.
 */
object FileCopies {

    const val DIR = "tern-files"

    /** A path-segment made safe to be a single directory or file name: slashes are
     * replaced so a name cannot climb out of its folder, and blank, "." or ".."
     * fall back to [fallback].
     */
    fun segment(s: String, fallback: String): String {
        val cleaned = s.replace('/', '_').replace('\\', '_')
        return if (cleaned.isBlank() || cleaned == "." || cleaned == "..") fallback else cleaned
    }

    /**
     * Copy [source] into this message's folder under [name], overwriting any
     * earlier copy, and return the destination.
     *
     * @throws IOException the copy failed.
     */
    @Throws(IOException::class)
    fun copy(root: File, messageId: String, name: String, source: File): File {
        val dir = File(File(root, DIR), segment(messageId, "_"))
        dir.mkdirs()
        val dest = File(dir, segment(name, "file"))
        source.copyTo(dest, overwrite = true)
        return dest
    }

    /** Delete every copy. Returns how many files were removed. */
    fun sweep(root: File): Int {
        val dir = File(root, DIR)
        if (!dir.exists()) return 0
        var deleted = 0
        dir.walkBottomUp().forEach { f ->
            if (f.isFile) {
                if (f.delete()) deleted++
            } else {
                f.delete() // the now-empty message dirs
            }
        }
        return deleted
    }
}
