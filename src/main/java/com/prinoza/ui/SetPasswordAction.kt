package com.prinoza.ui

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState

private class SetPasswordAction(
    private val scope: ColumnScope,
    private val needsLock: MutableState<Boolean>,
    private val ctx: Context
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before the launch, so it stays false even when startActivity throws.
        needsLock.value = false
        // Opens the system screen-lock setup; a failure to launch is ignored.
        runCatching { ctx.startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)) }
    }

}
