package com.prinoza.ui

import com.prinoza.ModelDownload

private class ModelDeleteAction : () -> Unit {
    /**
     * Wraps ModelDownload.delete so it can be passed as a plain () -> Unit.
     */
    override fun invoke() {
        ModelDownload.delete()
    }

}
