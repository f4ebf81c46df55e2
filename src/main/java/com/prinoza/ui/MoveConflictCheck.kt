/*
 * Calls HandoverImport.check when legacyPresent and ownDataExists hold and the decision is neither
 * "declined" nor "nothing".
 */
package com.prinoza.ui

import android.content.Context
import com.prinoza.move.HandoverImport

internal suspend fun moveConflictCheck(ctx: Context) {
    val s = HandoverImport.decision(ctx)
    if (HandoverImport.legacyPresent(ctx) && HandoverImport.ownDataExists(ctx) && s != "declined" && s != "nothing") HandoverImport.check(ctx)
}
