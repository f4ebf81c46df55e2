package com.prinoza

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Keeps the store open and syncing while the app is in the background, so the core's changes
 * (TernStore's observer) keep arriving and are notified. Sticky: after the system stops the
 * process, it starts the service, and with it the sync, again.
 */
class TernSyncService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // init opens the store and starts the sync once; it refuses while a move is frozen or
        // pending.
        runCatching { TernStore.init(applicationContext) }
        return START_STICKY
    }

    companion object {
        /** Throws where Android refuses a start from the background; callers catch it. */
        fun start(ctx: Context) {
            ctx.startService(Intent(ctx, TernSyncService::class.java))
        }
    }
}
