/*
 * No-argument callback that forwards each invocation to SpeechModel's cancel operation.
 */
package com.prinoza.ui

import com.prinoza.SpeechModel

class SpeechCancelAction : () -> Unit {
    override fun invoke() {
        SpeechModel.cancel()
    }

}
