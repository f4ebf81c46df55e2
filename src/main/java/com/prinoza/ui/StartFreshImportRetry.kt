/*
 * Callback with the same steps as StartFreshImport, running startFresh on Dispatchers.IO within
 * the held scope.
 */
package com.prinoza.ui

import android.content.Context
import com.prinoza.move.HandoverImport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartFreshImportRetry(private val scope: CoroutineScope, private val onFinished: () -> Unit, private val ctx: Context) : () -> Unit {
    /**
     * onFinished is called in the launching context only when startFresh reports true; on false
     * nothing more happens.
     */
    override fun invoke() { scope.launch { val done = withContext(Dispatchers.IO) { HandoverImport.startFresh(ctx) }; if (done) onFinished() } }
}
