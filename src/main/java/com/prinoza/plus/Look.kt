package com.prinoza.plus

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.prinoza.ui.theme.TernAccents

/**
 * The member's accent color, shared across the app and backed by shared
 * preferences.
 */
object Look {
    /**
     * File name for the shared preferences; changing it would lose accents already stored.
     */
    private const val PREFS = "tern_look"
    private const val KEY_ACCENT = "accent"

    /**
     * Compose state, so readers recompose when it changes; "teal" shows until ensureLoaded runs.
     */
    var accentId: String by mutableStateOf("teal")
        private set

    private var loaded = false

    /// Idempotent: reads the stored accent only on the first call.
    fun ensureLoaded(ctx: Context) {
        if (loaded) return
        // Set before the read, so a second call never reads again.
        loaded = true
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The stored id is used as saved, without passing through TernAccents.resolve.
        accentId = prefs.getString(KEY_ACCENT, "teal") ?: "teal"
    }

    /// A member's own change: the resolved id is persisted, then applied.
    fun setAccent(ctx: Context, id: String) {
        // Stores the resolved accent's id, so only an id that resolve returns is persisted.
        val safe = TernAccents.resolve(id).id
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_ACCENT, safe)
            .apply()
        accentId = safe
        // Marks loaded so a later ensureLoaded keeps this choice instead of reading again.
        loaded = true
    }
}
