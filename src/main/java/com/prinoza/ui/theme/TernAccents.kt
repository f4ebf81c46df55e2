/*
 * Holds the fixed set of selectable accent colour sets and maps a stored id to one of them. Lookup
 * scans the list in order, so list position decides the fallback.
 */
package com.prinoza.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The six accents + resolution.
 */
object TernAccents {
    /**
     * Equals the first entry's id, so this default and the fallback in resolve give the same
     * accent. Keep the two in step if the list is reordered.
     */
    const val DEFAULT_ID = "teal"

    /**
     * The first entry is resolve's fallback. Ids should stay unique, because resolve returns only
     * the first match.
     */
    val all: List<TernAccent> = listOf(
        TernAccent(
            "teal", "Teal",
            Color(0xFF0E7C8B), Color(0xFFFFFFFF), Color(0xFFE7F5F7),
            Color(0xFF4FD0E0), Color(0xFF04252A), Color(0xFF123138),
        ),
        TernAccent(
            "blue", "Blue",
            Color(0xFF2459B8), Color(0xFFFFFFFF), Color(0xFFE8EFFA),
            Color(0xFF8DB4F5), Color(0xFF0A1F44), Color(0xFF15284A),
        ),
        TernAccent(
            "green", "Green",
            Color(0xFF2F7A3A), Color(0xFFFFFFFF), Color(0xFFE8F3EA),
            Color(0xFF7FD18B), Color(0xFF0B2A12), Color(0xFF15331B),
        ),
        TernAccent(
            "rose", "Rose",
            Color(0xFFB0305C), Color(0xFFFFFFFF), Color(0xFFFBE9EF),
            Color(0xFFF49AB8), Color(0xFF3D0A1E), Color(0xFF40182A),
        ),
        TernAccent(
            "copper", "Copper",
            Color(0xFFA4461C), Color(0xFFFFFFFF), Color(0xFFF9ECE5),
            Color(0xFFF5A273), Color(0xFF3A1606), Color(0xFF3D2416),
        ),
        TernAccent(
            "slate", "Slate",
            Color(0xFF3E5366), Color(0xFFFFFFFF), Color(0xFFE9EEF2),
            Color(0xFFA9BCCC), Color(0xFF13202B), Color(0xFF243039),
        ),
    )

    /** Resolve an id, falling back to the first accent for anything unknown/stale. */
    fun resolve(id: String?): TernAccent = all.firstOrNull { it.id == id } ?: all.first()
}
