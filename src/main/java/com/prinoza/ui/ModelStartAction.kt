/*
 * No-argument callback that forwards each invocation to ModelDownload's start operation.
 */
package com.prinoza.ui

import com.prinoza.ModelDownload

class ModelStartAction : () -> Unit {
    override fun invoke() {
        ModelDownload.start()
    }

}
