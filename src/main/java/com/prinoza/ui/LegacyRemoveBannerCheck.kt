/*
 * True only when the handover decision is "done", keepLegacy is false, and Handover.LEGACY_PACKAGE
 * is still installed.
 */
package com.prinoza.ui

import android.content.Context
import com.prinoza.move.Handover
import com.prinoza.move.HandoverImport

internal suspend fun legacyRemoveBannerShown(ctx: Context): Boolean =
    HandoverImport.decision(ctx) == "done" && !HandoverImport.keepLegacy(ctx) && Handover.installed(ctx, Handover.LEGACY_PACKAGE)
