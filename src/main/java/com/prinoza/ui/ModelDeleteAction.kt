/*
 * No-argument callback that forwards each invocation to ModelDownload's delete operation.
 */
package com.prinoza.ui

import com.prinoza.ModelDownload

class ModelDeleteAction : () -> Unit {
    override fun invoke() {
        ModelDownload.delete()
    }

}
