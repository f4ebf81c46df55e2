/*
 * No-argument callback that forwards each invocation to SpeechModel's delete operation.
 */
package com.prinoza.ui

import com.prinoza.SpeechModel

class SpeechDeleteAction : () -> Unit {
    override fun invoke() {
        SpeechModel.delete()
    }

}
