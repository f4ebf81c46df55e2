/*
 * Checks UpdatePolicy's decisions on update route, banner dismissal, banner wording, blocking
 * floors and APK prefetch. Each test makes plain calls with fixed version codes, so the tests
 * share no state. A padded, capitalised channel name passed to Dist.of still leads to the Play
 * route.
 */
package com.prinoza.update

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdatePolicyTest {
    @Test
    fun routeNeedsANewerOrRequiredBuildAndFollowsTheChannel() {
        // Equal codes 83 and 83 give no route unless the update is required, which sends the site
        // channel to its APK.
        assertEquals(UpdateRoute.NONE, UpdatePolicy.route(Dist.SITE, 83, 83, required = false))
        assertEquals(UpdateRoute.SITE_APK, UpdatePolicy.route(Dist.SITE, 83, 83, required = true))
        assertEquals(UpdateRoute.PLAY_LISTING, UpdatePolicy.route(Dist.of(" Play "), 83, 84, required = false))
    }

    @Test
    fun aSecurityNotNowNeverHidesTheOrdinaryOneAndLastsOnlyThisProcess() {
        // The key holds both the version and the security flag, so closing the ordinary banner
        // leaves the security one for 0.84.0 shown.
        val closed = setOf(UpdatePolicy.notNowKey("0.84.0", security = false))
        assertTrue(UpdatePolicy.bannerClosed(closed, "0.84.0", security = false))
        assertFalse(UpdatePolicy.bannerClosed(closed, "0.84.0", security = true))
        assertFalse(UpdatePolicy.notNowLasts(security = true))
    }

    @Test
    fun onSiteTheDownloadStateOutranksTheFloorsAndPlayIgnoresIt() {
        val v = "0.84.0"
        // The third and fourth arguments act as downloading and ready, and on the site channel
        // either outranks a CHECK failure and the security flag.
        assertEquals("Downloading Tern $v…", UpdatePolicy.bannerLine(Dist.SITE, v, true, true, true, UpdateFailure.CHECK, true))
        assertEquals("Tern $v is ready — tap to install.", UpdatePolicy.bannerLine(Dist.SITE, v, false, true, true, UpdateFailure.CHECK, true))
        // With neither set, a DOWNLOAD failure gives the retry wording.
        assertTrue(UpdatePolicy.bannerLine(Dist.SITE, v, false, false, true, UpdateFailure.DOWNLOAD, true).endsWith("did not download. Check your connection, then tap to try again."))
        assertEquals("Update to Tern $v", UpdatePolicy.bannerLine(Dist.SITE, v, false, false, true, security = true))
        // On Play the download flags are ignored, and the line is the security line plus the Play
        // hint.
        assertEquals(
            UpdatePolicy.securityLine(v) + " Tap to open Google Play.",
            UpdatePolicy.bannerLine(Dist.PLAY, v, true, true, true, UpdateFailure.CHECK, true),
        )
    }

    @Test
    fun floorsBlockOnlyBelowThemOnSiteAndPrefetchWaitsForAnUnmeteredLinkUnlessRequired() {
        // A floor of 83 against build 83 does not block, while 84 against 83 does.
        assertFalse(UpdatePolicy.required(83, 83))
        assertTrue(UpdatePolicy.securityRequired(84, 83))
        // Play shows no full-screen block, even under a security floor.
        assertFalse(UpdatePolicy.fullScreen(Dist.PLAY, securityRequired = true))
        assertFalse(UpdatePolicy.shouldPrefetchApk(Dist.SITE, metered = true, required = false))
        assertTrue(UpdatePolicy.shouldPrefetchApk(Dist.SITE, metered = false, required = false))
        // Play does not prefetch, even when the update is required and the link is unmetered.
        assertFalse(UpdatePolicy.shouldPrefetchApk(Dist.PLAY, metered = false, required = true))
    }
}
