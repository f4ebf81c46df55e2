package com.prinoza.update

/**
 * NONE needs both conditions: no newer code and no required update.
 */
enum class UpdateRoute {
    /** Nothing goes anywhere: current and not mandatory. */
    NONE,

    /** Self-update channel: in-app download and install. */
    SITE_APK,

    /** Google Play listing. */
    PLAY_LISTING,
}
