package com.prinoza.update

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Which "not now" taps are still in force.
 *
 * A not-now is saved across launches only for an ordinary update. For a
 * security release it is kept for this process only, so the next launch
 * shows the notice again.
 */
object UpdateNotNow {
    private const val PREFS = "tern-update"
    private const val KEY = "not-now"

    private val _closed = MutableStateFlow<Set<String>>(emptySet())

    /** The saved key is read once, on the first call to [closed]. */
    @Volatile private var loaded = false

    /**
     * The flag is set before the read, so a failed read is not retried in this process.
     */
    fun closed(ctx: Context): StateFlow<Set<String>> {
        if (!loaded) {
            loaded = true
            val saved = runCatching {
                ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            }.getOrNull()
            // Only one saved key exists; it is added to whatever was closed before the first load.
            if (!saved.isNullOrBlank()) _closed.value = _closed.value + saved
        }
        return _closed.asStateFlow()
    }

    /**
     * @param security false for an ordinary update — remember the tap across
     * launches. true for a security release — remember it for this process
     * only.
     */
    fun close(ctx: Context, version: String, security: Boolean) {
        // Added in memory first, so a security not-now still hides the notice until the process
        // ends.
        _closed.value = _closed.value + UpdatePolicy.notNowKey(version, security)
        if (UpdatePolicy.notNowLasts(security)) {
            // putString replaces the stored key, so only the latest ordinary not-now survives a
            // relaunch.
            runCatching {
                ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY, UpdatePolicy.notNowKey(version, security)).apply()
            }
        }
    }
}
