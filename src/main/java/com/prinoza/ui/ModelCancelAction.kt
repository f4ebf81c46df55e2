/*
 * No-argument callback that forwards each invocation to ModelDownload's cancel operation.
 */
package com.prinoza.ui

import com.prinoza.ModelDownload

class ModelCancelAction : () -> Unit {
    override fun invoke() {
        ModelDownload.cancel()
    }

}
