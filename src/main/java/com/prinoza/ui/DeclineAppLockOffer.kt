/*
 * Callback that answers the app lock setup offer with false through AppLockController.
 */
package com.prinoza.ui

import com.prinoza.AppLockController

private object DeclineAppLockOffer : () -> Unit {
    override fun invoke() {
        AppLockController.answerSetupOffer(false)
    }
}
