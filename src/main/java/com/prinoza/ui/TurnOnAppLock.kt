/*
 * No-argument callback that turns on app lock through AppLockController.
 */
package com.prinoza.ui

import com.prinoza.AppLockController

private object TurnOnAppLock : () -> Unit {
    override fun invoke() {
        AppLockController.turnOn()
    }
}
