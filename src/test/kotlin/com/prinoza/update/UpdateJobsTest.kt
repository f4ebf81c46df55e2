/*
 * Runs the updater inside the running app against a local UpdateServer, which publishes releases
 * with a version code, a name and optional hash, package and security or call floors. Setup wipes
 * the store, resets Updater, sets up a user and starts the activity, and each check() forces one
 * version check. signedAsInstalled uses the shared signedAs helper to mark the downloaded .part
 * file as signed like the installed app. Tests wait on screen text, the server's count of APK
 * fetches and Updater.downloading. Teardown waits for any download to end before closing, so none
 * runs on into the next test.
 */
package com.prinoza.update

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.signedAs
import com.prinoza.startApp
import java.io.File
import androidx.test.core.app.ActivityScenario
import com.prinoza.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.update.UpdateServer

/** The version check, download, verification and install hand-off in the running app, against the download server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpdateJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = UpdateServer()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun start() {
        freshStore()
        Updater.onCurrent()
        TernStore.init(app)
        TernStore.setup("Ada")
        // The app runs; each check() is one it makes (at start, on resume).
        scenario = startApp()
    }

    @After
    fun stop() {
        // Closing while a download is still running would let it reach into the next test.
        compose.waitUntil(10_000) { !Updater.downloading.value }
        scenario.close()
        server.close()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits up to 10 s for the text, then returns its node so the caller can tap it.
     */
    private fun waitFor(text: String) = compose.run { waitUntil(10_000) { shown(text) }; onNodeWithText(text) }

    /**
     * force = true makes each call a real check.
     */
    private fun check() = TernStore.checkForUpdate(force = true)

    /** The file Updater checks, declared signed as the installed app (README). */
    private fun signedAsInstalled(apk: ByteArray, code: Int) = signedAs(app.packageName, apk, "updates/tern-$code.apk.part")

    @Test
    fun aNewerBuildIsOfferedDownloadedCheckedAndHandedToTheInstaller() {
        // release returns the APK bytes the server will serve for version code 84.
        val apk = server.release(84, "0.84.0")
        signedAsInstalled(apk, 84)
        check()
        waitFor("Update available — Tern 0.84.0. Tap to download.").performClick()
        waitFor("Tern 0.84.0 is ready — tap to install.").performClick()
        // Installs from this app are not allowed yet: the settings screen that allows them opens.
        val settings = shadowOf(app).nextStartedActivity
        // Installs from this app are not yet allowed, so the tap opens the unknown-sources screen
        // for this package instead of the installer.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:com.hellotern.app", settings.dataString)
        // Once installs are allowed, the same tap hands the file to the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        compose.onNodeWithText("Tern 0.84.0 is ready — tap to install.").performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a FileProvider content URI for the cached file, whose bytes must
        // equal what the server sent.
        assertEquals("content://com.hellotern.app.fileprovider/cache/updates/tern-84.apk", install.dataString)
        assertArrayEquals(apk, File(app.cacheDir, "updates/tern-84.apk").readBytes())
    }

    @Test
    fun aWrongSha256IsRefusedAndShownAsFailed() {
        // The hash given for this release cannot match the served bytes, so the check refuses the
        // file.
        signedAsInstalled(server.release(85, "0.85.0", sha256 = "0".repeat(64)), 85)
        check()
        waitFor("Update available — Tern 0.85.0. Tap to download.").performClick()
        waitFor("Tern 0.85.0 downloaded, but the file did not pass Tern's safety check, so it was not installed. Tap to try again.")
        // The refused download is removed from the updates folder, and no installer is started.
        assertEquals(emptyList<String>(), File(app.cacheDir, "updates").list()!!.toList())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anArchiveOfAnotherPackageIsRefused() {
        // The archive names a package other than this app's, which the check refuses.
        signedAsInstalled(server.release(86, "0.86.0", pkg = "com.prinoza"), 86)
        check()
        waitFor("Update available — Tern 0.86.0. Tap to download.").performClick()
        waitFor("Tern 0.86.0 downloaded, but the file did not pass Tern's safety check, so it was not installed. Tap to try again.")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aSecurityFloorAboveThisBuildShowsTheFullScreenAndPrefetchesOnAMeteredNetwork() {
        // minSecurity 84 lies above this build, which shows the full-screen notice and downloads
        // the update at once.
        signedAsInstalled(server.release(87, "0.87.0", minSecurity = 84), 87)
        check()
        waitFor(UpdatePolicy.securityScreenText("0.87.0"))
        waitFor("Tern 0.87.0 is ready — tap to install.")
        // The banner offers no "Not now" under a security floor.
        compose.onNode(hasText("Not now") and hasAnyAncestor(hasTestTag("update-banner"))).assertDoesNotExist()
    }

    @Test
    fun aCallFloorShowsTheBannerWhoseNotNowIsRememberedForThatVersion() {
        val banners = { compose.onAllNodesWithTag("update-banner").fetchSemanticsNodes().size }
        server.release(88, "0.88.0", minCall = 84)
        check()
        // A call floor also starts a download at once, so the test waits for the first APK fetch
        // and for it to finish.
        compose.waitUntil(10_000) { banners() == 1 && server.apkAsked == 1 && !Updater.downloading.value }
        compose.onNode(hasText("Not now") and hasAnyAncestor(hasTestTag("update-banner"))).performClick()
        compose.waitUntil(10_000) { banners() == 0 }
        check()
        // The check has landed once it fetched the APK again, so the next release comes after it.
        compose.waitUntil(10_000) { server.apkAsked == 2 && !Updater.downloading.value }
        assertEquals(0, banners())
        server.release(89, "0.89.0", minCall = 84)
        check()
        // A newer version with the same floor brings the banner back, because "Not now" is
        // remembered per version.
        compose.waitUntil(10_000) { banners() == 1 }
    }

    @Test
    fun theSameVersionShowsNothing() {
        server.release(90, "0.90.0")
        check()
        waitFor("Update available — Tern 0.90.0. Tap to download.")
        // Version code 83 matches the installed build, so the check offers nothing and clears the
        // earlier offer.
        server.release(83, "0.83.0")
        check()
        compose.waitUntil(10_000) { !shown("Update available — Tern 0.90.0. Tap to download.") }
        assertNull(TernStore.updateAvailable.value)
    }
}
