/*
 * No-argument callback that forwards each invocation to SpeechModel's start operation.
 */
package com.prinoza.ui

import com.prinoza.SpeechModel

class SpeechStartAction : () -> Unit {
    override fun invoke() {
        SpeechModel.start()
    }

}
