/*
 * Member feature switches, built by PlusGate and published by Plus.
 */
package com.prinoza.plus

/** The members-only surface, resolved at runtime. */
data class PlusFeatures(
    val active: Boolean,
    val translate: Boolean,
    val customLook: Boolean,
    val hdPhotos: Boolean,
    val founding: Boolean,
) {
    companion object {
        /**
         * All off; Plus's starting value and PlusGate's fallback.
         */
        val NONE = PlusFeatures(false, false, false, false, false)
    }
}
