/*
 * Sets busy, then runs HandoverImport.run on a new thread and clears busy once it returns.
 */
package com.prinoza.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.prinoza.move.HandoverImport

class RunHandoverImport(private val busy: MutableState<Boolean>, private val ctx: Context) : () -> Unit {
    override fun invoke() { busy.value = true; Thread { HandoverImport.run(ctx); busy.value = false }.start() }
}
