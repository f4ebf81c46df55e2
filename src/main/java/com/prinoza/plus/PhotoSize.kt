package com.prinoza.plus

/**
 * Splits photos into two size classes: the free size and a larger size for
 * members with HD photos.
 */
object PhotoSize {
    /// Longest side without entitlement.
    const val FREE = 2048f

    /// Longest side with entitlement.
    const val HD = 4096f

    /// Uses the HD encoding when it succeeds and fits the cap, otherwise
    /// falls back to the free encoding.
    fun pick(capBytes: Long, hd: () -> ByteArray, free: () -> ByteArray): ByteArray =
        runCatching(hd).getOrNull()?.takeIf { it.size <= capBytes } ?: free()

    /**
     * Longest-side limit: 4096 with HD photos, 2048 without.
     */
    fun maxSide(hd: Boolean): Float = if (hd) HD else FREE
}
