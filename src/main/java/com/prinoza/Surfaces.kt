package com.prinoza

/**
 * Build switches for interface surfaces this build does not expose yet.
 */
object Surfaces {
    /**
     * A const, so its value is inlined where it is used, and changing it needs a rebuild.
     */
    const val agentFeatures: Boolean = false
}
