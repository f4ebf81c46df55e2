/*
 * No-argument callback that dismisses the app lock banner through AppLockController.
 */
package com.prinoza.ui

import com.prinoza.AppLockController

private object DismissAppLockBanner : () -> Unit {
    override fun invoke() {
        AppLockController.dismissBanner()
    }
}
