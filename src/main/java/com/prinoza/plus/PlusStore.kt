package com.prinoza.plus

import android.app.Activity

/**
 * Stub store adapter. There is no store on this build, so no purchase can
 * exist.
 */
object PlusStore {
    /** No store here: every Plus surface stays hidden. */
    const val available = false

    /**
     * No-op: with no store there is nothing to check on resume.
     */
    fun onResume(activity: Activity) = Unit
}
