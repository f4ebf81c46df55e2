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
        assertEquals(UpdateRoute.NONE, UpdatePolicy.route(Dist.SITE, 83, 83, required = false))
        assertEquals(UpdateRoute.SITE_APK, UpdatePolicy.route(Dist.SITE, 83, 83, required = true))
        assertEquals(UpdateRoute.PLAY_LISTING, UpdatePolicy.route(Dist.of(" Play "), 83, 84, required = false))
    }

    @Test
    fun aSecurityNotNowNeverHidesTheOrdinaryOneAndLastsOnlyThisProcess() {
        val closed = setOf(UpdatePolicy.notNowKey("0.84.0", security = false))
        assertTrue(UpdatePolicy.bannerClosed(closed, "0.84.0", security = false))
        assertFalse(UpdatePolicy.bannerClosed(closed, "0.84.0", security = true))
        assertFalse(UpdatePolicy.notNowLasts(security = true))
    }
}
