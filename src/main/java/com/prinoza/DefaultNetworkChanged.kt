/*
 * Callback that logs a default-network change to the manager, then sends it a NetworkAvailable
 * input.
 */
package com.prinoza

import android.net.Network
import uniffi.tern_mobile.CallInput

private class DefaultNetworkChanged(
    private val manager: CallManager,
    private val network: Network,
) : Function0<Unit> {
    override fun invoke() {
        manager.networkChanged("default network -> $network")
        manager.send(CallInput.NetworkAvailable)
    }
}
