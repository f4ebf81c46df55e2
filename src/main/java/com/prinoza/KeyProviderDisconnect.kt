/*
 * Callback that reports an SFU disconnect with the reason "key provider".
 */
package com.prinoza

private object KeyProviderDisconnect : Function0<Unit> {
    override fun invoke() {
        CallManager.reportSfuDisconnected("key provider")
    }
}
