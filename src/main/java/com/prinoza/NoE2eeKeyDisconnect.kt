/*
 * Callback that reports an SFU disconnect with the reason "no E2EE key".
 */
package com.prinoza

private object NoE2eeKeyDisconnect : Function0<Unit> {
    override fun invoke() {
        CallManager.reportSfuDisconnected("no E2EE key")
    }
}
