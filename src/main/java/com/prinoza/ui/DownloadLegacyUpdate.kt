/*
 * Callback that passes its context to LegacyUpdate.download when invoked.
 */
package com.prinoza.ui

import android.content.Context
import com.prinoza.move.LegacyUpdate

class DownloadLegacyUpdate(private val ctx: Context) : () -> Unit {
    override fun invoke() { LegacyUpdate.download(ctx) }
}
