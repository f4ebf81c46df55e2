/*
 * Renders the "This phone" section of the members list as one lazy-list item, with a danger-styled
 * row that clears the chat on this device only.
 */
package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// This phone
@Composable
internal fun LazyItemScope.MembersClearChatItem(confirmClear: MutableState<Boolean>) {
                        SectionHeader("This phone")
                        // This row only sets the confirmation flag to true; nothing is cleared in
                        // this item itself.
                        ActionRow("Clear chat on this device", danger = true) { confirmClear.value = true }
                        SectionFooter(
                            "Hides every message in this chat on this phone only. Other members keep theirs.",
                        )
}
