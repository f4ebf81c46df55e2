package com.prinoza.ui

import com.prinoza.ScreenShare
import uniffi.tern_mobile.Participant

/** One tile in the call's video grid: our own tile ([Me]), a remote participant
 * ([Them]), or a shared screen ([Screen]). */
sealed class GridCell {
    object Me : GridCell()
    data class Them(val p: Participant) : GridCell()
    data class Screen(val identity: String, val name: String) : GridCell()

    val key: String
        get() = when (this) {
            Me -> ""
            is Them -> p.leg.ifEmpty { "inviting:${p.name}" }
            is Screen -> ScreenShare.tileKey(identity)
        }
    val speaking: Boolean get() = (this as? Them)?.p?.speaking ?: false
}
