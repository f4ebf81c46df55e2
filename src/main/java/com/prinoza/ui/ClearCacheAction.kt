/*
 * Clears the app's cache directory and recreates it, then increments a shared revision counter, so
 * anything reading that counter sees a new value after each call.
 */
package com.prinoza.ui

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableIntState

import kotlin.io.deleteRecursively

internal class ClearCacheAction(
    private val scope: ColumnScope,
    private val ctx: Context,
    private val storageRev: MutableIntState
) :
    () -> Unit {
    override fun invoke() {
        // Wipe the cache dir and recreate it empty; failures are ignored.
        runCatching {
            ctx.cacheDir.deleteRecursively()
            ctx.cacheDir.mkdirs()
        }
        // Runs even when the wipe above throws.
        storageRev.intValue = storageRev.intValue + 1

    }
}
