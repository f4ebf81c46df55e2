/*
 * Callback that answers the app lock setup offer with true through AppLockController.
 */
package com.prinoza.ui

import com.prinoza.AppLockController

private object AcceptAppLockOffer : () -> Unit {
    override fun invoke() {
        AppLockController.answerSetupOffer(true)
    }
}
