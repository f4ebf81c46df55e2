/*
 * Callback that tells the manager the default network came back, naming it.
 */
package com.prinoza

import android.net.Network

private class DefaultNetworkBack(
    private val manager: CallManager,
    private val network: Network,
) : Function0<Unit> {
    override fun invoke() {
        manager.networkBack("default network back ($network)")
    }
}
