/*
 * No-argument callback that locks the app at once through AppLockController.
 */
package com.prinoza.ui

import com.prinoza.AppLockController

private object LockAppNow : () -> Unit {
    override fun invoke() {
        AppLockController.lockNow()
    }
}
