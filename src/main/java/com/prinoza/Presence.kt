package com.prinoza

import android.os.Handler
import android.os.Looper

/**
 * Sends presence heartbeats for the room being shown, while the app is in the
 * foreground, and leaves the room when either stops.
 */
object Presence {

    private val main = Handler(Looper.getMainLooper())

    private var wanted: String? = null
    private var beating: String? = null
    private var tick: Runnable? = null
    private var foreground = false

    fun show(spaceId: String?) {
        wanted = spaceId
        reconcile()
    }

    fun foreground(on: Boolean) {
        foreground = on
        reconcile()
    }

    private fun reconcile() {
        // A room only beats while the app is in the foreground.
        val next = if (foreground) wanted else null
        // The same room already beating is neither left nor rejoined.
        if (next == beating) return
        stop()
        if (next != null) start(next)
    }

    private fun start(spaceId: String) {
        beating = spaceId
        RoomStore.presenceBeat(spaceId)
        // Beat at half the heartbeat interval.
        val period = RoomStore.heartbeatSecs().times(500L)
        val r = object : Runnable {
            override fun run() {
                // A run already queued when the room changed or stopped does nothing and is not
                // reposted.
                if (beating != spaceId) return
                RoomStore.presenceBeat(spaceId)
                main.postDelayed(this, period)
            }
        }
        tick = r
        main.postDelayed(r, period)
    }

    private fun stop() {
        tick?.let(main::removeCallbacks)
        tick = null
        beating?.let(RoomStore::presenceLeave)
        beating = null
    }

}
