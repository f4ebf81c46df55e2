package com.prinoza.push

import android.content.Context

/**
 * Push wake-ups. This build carries no push provider: messages arrive over the relay connection
 * that the sync ([com.prinoza.TernSyncService]) keeps, so there is no push token to hand to the
 * core when sync starts and no push status to show.
 */
object PushWake {
    /** Sync started: a build with a push provider registers its token here; this one has none. */
    fun onSyncStarted(ctx: Context) {}

    /** The push line of the You tab; null while there is no push provider. */
    fun statusLine(): String? = null
}
