/*
 * Restores background state after a reboot or an app update. On reboot it first lets CallReadiness
 * re-check. If the account directory exists and no handover freeze or pending import applies, it
 * initializes TernStore and starts TernSyncService. Each step is wrapped on its own, so one
 * failing step does not stop the next and the receiver does not throw.
 */
package com.prinoza

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prinoza.move.Handover
import com.prinoza.move.HandoverImport
import com.prinoza.oem.CallReadiness
import java.io.File

/** On BOOT_COMPLETED and MY_PACKAGE_REPLACED, reopen the store and restart the sync service. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        // Any other action is ignored.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // Call readiness is only re-checked after a reboot; failures are ignored.
                if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
                    try {
                        CallReadiness.onBootCompleted(ctx)
                    } catch (_: Throwable) {
                        // ignored
                    }
                }
                // Only when the account directory exists, the device is not frozen and no
                // device import is pending.
                val restorable = File(ctx.filesDir, "tern").isDirectory &&
                    !Handover.isFrozen(ctx) && !HandoverImport.pending(ctx)
                if (restorable) {
                    try {
                        // Store init is tried before the service starts; a failure here is
                        // swallowed and the service start still runs.
                        TernStore.init(ctx.applicationContext)
                    } catch (_: Throwable) {
                        // ignored
                    }
                }
                // Swallow EVERY Throwable (not just Exception) so the receiver never crashes.
                if (restorable) {
                    runCatching { TernSyncService.start(ctx.applicationContext) }.onFailure {
                        // Log the refusal to start through the client, if it is available
                        try {
                            // Reports the failure through the store's client with the message cut
                            // to 120 characters; if the client itself cannot be reached, the
                            // report is dropped.
                            TernStore.client
                                .callNote("BOOT start refused: ${it.javaClass.simpleName}: ${it.message?.take(120)}")
                        } catch (_: Throwable) {
                        }
                    }
                }
            }
        }
    }
}
