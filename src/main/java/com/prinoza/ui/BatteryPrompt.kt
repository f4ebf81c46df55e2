package com.prinoza.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Intent asking the user to exempt this app from battery optimizations; the caller launches it.
 */
fun batteryExemptionIntent(ctx: android.content.Context): Intent =
    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${ctx.packageName}"))
