/*
 * Callback that launches checkAndRun(ctx) as a coroutine on the held scope, returning at once.
 */
package com.prinoza.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CheckAndRunLauncher(private val scope: CoroutineScope, private val ctx: Context) : () -> Unit {
    override fun invoke() { scope.launch { checkAndRun(ctx) } }
}
