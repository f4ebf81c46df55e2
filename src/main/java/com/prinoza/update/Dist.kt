package com.prinoza.update

/**
 * Which channel this build was sealed to.
 *
 * In-app download and install is routed only on SITE; on PLAY the only
 * update action opens the Google Play listing.
 */
enum class Dist {
    SITE,
    PLAY;

    companion object {
        /**
         * Only "play", trimmed and in any case, gives PLAY; any other name gives SITE.
         */
        fun of(name: String): Dist =
            if (name.trim().equals("play", ignoreCase = true)) PLAY else SITE
    }
}
