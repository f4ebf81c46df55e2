package com.prinoza

/**
 * Lets a disconnect be reported as unexpected only once until [reset].
 */
class SfuDisconnectLatch {
    private var reported = false

    fun reset() {
        reported = false
    }

    /** Returns true if the caller may report this disconnect as unexpected (first time only). */
    fun claim(): Boolean {
        if (reported) return false
        // Set before returning, so every later claim is false until reset.
        reported = true
        return true
    }

    val isReported: Boolean get() = reported
}
