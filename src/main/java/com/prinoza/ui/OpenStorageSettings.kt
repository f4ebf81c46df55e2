/*
 * Callback that opens the internal-storage settings screen, ignoring any exception thrown by
 * startActivity.
 */
package com.prinoza.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings

class OpenStorageSettings(private val ctx: Context) : () -> Unit {
    override fun invoke() { runCatching { ctx.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } }
}
