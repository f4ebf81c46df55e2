/*
 * Provides an accessibility description for the attach control by setting contentDescription on
 * the semantics receiver it is given.
 */
package com.prinoza.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

object ChatScreenAttachDescription {
    operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "Attach photo, video or file"
    }
}
