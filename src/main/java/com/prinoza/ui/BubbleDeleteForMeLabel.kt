package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.prinoza.ui.theme.TernColors
import kotlin.Unit
import kotlin.jvm.functions.Function3

internal class BubbleDeleteForMeLabel(
    private val c2: TernColors
) : Function3<RowScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        p1: RowScope,
        p2: Composer,
        p3: Int,
    ) {
        // The danger colour marks the destructive choice; the scope and composer arguments go
        // unused.
        Text("Delete for me", color = c2.danger)
    }
}
