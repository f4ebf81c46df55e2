package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Static lambda bodies of the legacy dialogs, hoisted to top-level `val`s.

val legacyActionPr: @Composable (RowScope.() -> Unit) = { Text("Get the new Tern") }
/**
 * Each val is created once, so callers share one lambda instance across recompositions.
 */
val legacySlot: @Composable (RowScope.() -> Unit) = { Text("Move to the new Tern") }
val legacySlot2: @Composable (RowScope.() -> Unit) = { Text("Open the new Tern") }
/**
 * Same label as legacySlot2, yet a distinct object.
 */
val legacySlot3: @Composable (RowScope.() -> Unit) = { Text("Open the new Tern") }
/**
 * Empty body: renders nothing in its row.
 */
val legacySlot4: @Composable (RowScope.() -> Unit) = {}
val legacySlot5: @Composable (RowScope.() -> Unit) = { Text("Remove Tern (old)") }
val legacyActionLater: @Composable (RowScope.() -> Unit) = { Text("Later") }
val legacyActionOpen: @Composable (RowScope.() -> Unit) = { Text("Open the new Tern") }
val legacyAction: @Composable (RowScope.() -> Unit) = { Text("Install the new Tern") }
val legacyAction2: @Composable (RowScope.() -> Unit) = {}
