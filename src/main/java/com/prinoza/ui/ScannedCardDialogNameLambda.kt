package com.prinoza.ui

import androidx.compose.runtime.MutableState

// Stores the text typed into ScannedCardDialog's petname field.
internal class ScannedCardDialogNameLambda(
    private val petname: MutableState<String>,
) : Function1<String, Unit> {
    /**
     * Keeps the text exactly as typed, with no trimming here.
     */
    override fun invoke(it: String) {
        petname.value = it
    }
}
