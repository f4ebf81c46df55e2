package com.prinoza.update

/**
 * The whole update decision table, as pure functions.
 *
 *   - SITE: in-app download + install; a required security update is shown
 *           full-screen.
 *   - PLAY: a banner that opens the Play listing; never a download.
 */
object UpdatePolicy {
    /**
     * The package name is appended as is, so "com.prinoza" gives a link ending "?id=com.prinoza".
     */
    const val PLAY_LISTING_PREFIX = "https://play.google.com/store/apps/details?id="

    /** The Play Store link for this build. Pure: the action stays in the UI. */
    fun playListingUrl(pkg: String): String = PLAY_LISTING_PREFIX + pkg

    /** The security notice is full-screen only where the floor blocks. */
    fun fullScreen(dist: Dist, securityRequired: Boolean): Boolean =
        securityRequired && floorBlocks(dist)

    /**
     * The codes decide whether there is a route at all; dist only picks which of the two update
     * routes it is.
     */
    fun route(
        dist: Dist,
        installedCode: Int,
        latestCode: Int,
        required: Boolean,
    ): UpdateRoute = when {
        // A required update routes even with no newer build: installed 40, latest 40 and required
        // gives SITE_APK on SITE.
        latestCode <= installedCode && !required -> UpdateRoute.NONE
        // PLAY is checked only after NONE, so a current, non-required PLAY build gets no route.
        dist == Dist.PLAY -> UpdateRoute.PLAY_LISTING
        else -> UpdateRoute.SITE_APK
    }

    /** Whether a version floor blocks use of this build; only on SITE. */
    fun floorBlocks(dist: Dist): Boolean = dist == Dist.SITE

    /**
     * When background prefetch may start.
     *
     * On a metered link only a required update is prefetched.
     * Play never holds a binary, so it never prefetches.
     */
    fun shouldPrefetchApk(dist: Dist, metered: Boolean, required: Boolean): Boolean =
        dist == Dist.SITE && (!metered || required)

    /** The one safety line the security notice leads with. */
    fun securityLine(version: String): String =
        "This version has a safety problem. Tern $version fixes it."

    /** The body of the full-screen security notice. */
    fun securityScreenText(version: String): String =
        securityLine(version) +
            " Tern needs the update before you go on. This takes one tap; nothing on your phone is lost."

    /**
     * On SITE, downloading, then ready, then a failure each outrank security and required. PLAY
     * ignores download state and failure.
     */
    fun bannerLine(
        dist: Dist,
        version: String,
        downloading: Boolean,
        ready: Boolean,
        required: Boolean,
        failure: UpdateFailure = UpdateFailure.NONE,
        security: Boolean = false,
    ): String = when (dist) {
        Dist.SITE -> when {
            downloading -> "Downloading Tern $version…"
            ready -> "Tern $version is ready — tap to install."
            failure == UpdateFailure.CHECK ->
                "Tern $version downloaded, but the file did not pass Tern's safety check, so it was not installed. Tap to try again."
            failure == UpdateFailure.DOWNLOAD ->
                "Tern $version did not download. Check your connection, then tap to try again."
            security -> "Update to Tern $version"
            required -> "Update required — calls no longer reach this version. Tap to get Tern $version."
            else -> "Update available — Tern $version. Tap to download."
        }
        Dist.PLAY -> when {
            // Security outranks required, so a build below both floors shows the security text.
            security -> "${securityLine(version)} Tap to open Google Play."
            required -> "Update Tern for calls — calls may not reach this version. Tap to open Google Play."
            else -> "Update available — Tern $version. Tap to update on Google Play."
        }
    }

    /**
     * How a "not now" tap is remembered.
     *
     * An ordinary update is keyed by the version alone; a security notice is
     * prefixed with "security:", so declining one never hides the other.
     */
    fun notNowKey(version: String, security: Boolean): String =
        if (security) "security:$version" else version

    /**
     * The key must match exactly, so a closed "2.1" does not hide "security:2.1".
     */
    fun bannerClosed(
        closed: Set<String>,
        version: String,
        security: Boolean,
    ) = notNowKey(version, security) in closed

    /**
     * Only an ordinary update's not-now may be remembered across launches.
     * A security release's not-now is for this process only.
     */
    fun notNowLasts(security: Boolean): Boolean = !security

    /** True once this build predates the server's minimum supported call build. */
    fun required(minCallVersionCode: Int, installedCode: Int): Boolean =
        minCallVersionCode > installedCode

    /** True once this build predates the security floor. */
    fun securityRequired(minSecurityVersionCode: Int, installedCode: Int): Boolean =
        minSecurityVersionCode > installedCode
}
