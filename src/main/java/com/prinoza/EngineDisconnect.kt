/*
 * Callback that reports an SFU disconnect with the reason "engine".
 */
package com.prinoza

private object EngineDisconnect : Function0<Unit> {
    override fun invoke() {
        CallManager.reportSfuDisconnected("engine")
    }
}
