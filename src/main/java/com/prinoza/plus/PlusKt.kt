/*
 * Shows the founding text only when the features Plus currently publishes mark the member as
 * founding.
 */
@file:JvmName("PlusKt")

package com.prinoza.plus

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.prinoza.ui.theme.TernTheme

/** The founding mark, shown only to founding members. */
@Composable
fun FoundingMark() {
    // Collecting as state recomposes this mark after each Plus.refresh, so it appears or vanishes
    // with the latest plan.
    val isFounding = Plus.features.collectAsState()

    if (isFounding.value.founding) {
        Text(
            text = "Founding Member. Thank you for helping Tern get started.",
            color = TernTheme.colors.accent,
            style = TernTheme.type.labelSmall,
        )
    }
}
