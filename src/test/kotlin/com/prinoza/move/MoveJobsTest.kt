/*
 * Tests the move from the old app as screens: the frozen old app, an import with its summary, an
 * old app that must be updated first, and the conflict question. Before each test, the process is
 * reset and the old app's store is written to the legacy folder. The test keeps that store's
 * fingerprint to check that the identity came across. Some tests show a single screen through
 * setContent, and others start MainActivity through ActivityScenario or startApp.
 */
package com.prinoza.move

import android.app.Application
import android.os.Process
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.ComponentActivityRule
import com.prinoza.MainActivity
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.signedAs
import com.prinoza.startApp
import com.prinoza.move.HandoverImport.Phase
import com.prinoza.ui.ImportScreen
import com.prinoza.ui.MoveConflictGate
import com.prinoza.ui.theme.TernTheme
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import stubs.legacy.LegacyApp
import stubs.update.UpdateServer
import uniffi.tern_mobile.TernClient

/** The move from the old app, as the person sees it on each side. */
@RunWith(RobolectricTestRunner::class)
class MoveJobsTest {
    /**
     * The lower order makes this rule the outer one, so ComponentActivity is registered before the
     * compose rule starts it.
     */
    @get:Rule(order = 0) val activity = ComponentActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val legacy = File(app.cacheDir, "legacy-store")
    private lateinit var oldFingerprint: String

    /**
     * Every test starts from a fresh process, with the old app's store holding Alice and a Home
     * space with two messages.
     */
    @Before
    fun oldAppWithARoom() {
        freshStore()
        oldFingerprint = TernClient(legacy.path).use { c ->
            c.setup("Alice")
            val home = c.createSpace("Home").id
            c.sendMessageIn(home, "general", "hello")
            c.sendMessageIn(home, "general", "bins on tuesday")
            c.myIdentityCard().fingerprint
        }
    }

    /**
     * Unlike an assertion, this only answers whether some node's text contains the given text, so
     * waitUntil can poll it.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aFrozenOldAppShowsOnlyWhereTheChatsWent() {
        // A completed marker with a time of 0 makes this copy the frozen old app, so it shows only
        // where the chats went and never opens the store.
        File(app.filesDir, "handover.json").writeText("""{"completedAt":0}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Finish moving in the new Tern app").assertIsDisplayed()
            assertFalse(TernStore.ready)
            compose.onNodeWithText("Open the new Tern").performClick()
            // This drains every activity started so far, since the one that matters may not be the
            // first.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            assertTrue(started.any { it.getBooleanExtra("com.hellotern.extra.FROM_LEGACY", false) })
        }
    }

    @Test
    fun aPendingImportRunsShowsItsSummaryAndTheAppThenStarts() {
        LegacyApp.install(app, 83, legacy)
        assertTrue(HandoverImport.pending(app))
        var finished = false
        compose.setContent { TernTheme { ImportScreen { finished = true } } }
        compose.waitUntil(10_000) { shown("Everything moved.") }
        // The Space and two messages written before the test are the numbers in the summary.
        compose.onNodeWithText("1 spaces and 2 messages", substring = true).assertIsDisplayed()
        // While the summary is showing, the old app is not yet marked as completed.
        assertEquals(false, LegacyApp.completed)
        compose.onNodeWithText("Continue").performClick()
        assertTrue(finished)
        // After Continue, the import is neither pending nor waiting to be shown, and the store
        // holds the old identity.
        assertFalse(HandoverImport.pending(app) || HandoverImport.doneToShow(app))
        assertTrue(TernStore.configured.value)
        assertEquals(oldFingerprint, TernStore.client.myIdentityCard().fingerprint)
    }

    @Test
    fun anOldAppTooOldToHandOverGetsItsUpdateDownloadedAndThenMoves() {
        // At version 77, the old app is too old, so the move first offers a download of its
        // update.
        LegacyApp.install(app, 77, legacy)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val part = "move/tern-legacy.apk.part"
        UpdateServer().use { server ->
            signedAs(Handover.LEGACY_PACKAGE, server.legacyRelease(80, "0.80.0", pkg = app.packageName), part)
            startApp().use {
                compose.waitUntil(10_000) { shown("Update the old Tern app first") }
                compose.onNodeWithText("Download the update").performClick()
                compose.waitUntil(10_000) { shown("The downloaded file is not the right app, so it was not kept.") }
                val apk = server.legacyRelease(80, "0.80.0")
                signedAs(Handover.LEGACY_PACKAGE, apk, part)
                compose.onNodeWithText("Download the update").performClick()
                compose.waitUntil(10_000) { shown("Install the update") }
                compose.onNodeWithText("Install the update").performClick()
                val install = shadowOf(app).nextStartedActivity
                // The kept file is handed to the installer through the FileProvider path under
                // cache/move, without the .part name, and its bytes match the second release.
                assertEquals("content://com.hellotern.app.fileprovider/cache/move/tern-legacy.apk", install.dataString)
                assertArrayEquals(apk, File(app.cacheDir, "move/tern-legacy.apk").readBytes())
                // The installer brings the old app to 0.80, and the move runs.
                LegacyApp.install(app, 80, legacy)
                compose.onNodeWithText("Check again").performClick()
                compose.waitUntil(10_000) { shown("Everything moved.") }
            }
        }
    }

    @Test
    fun aConflictIsAskedAndEitherChoiceIsCarriedOut() {
        TernStore.init(app)
        TernStore.setup("Alice on the new app")
        LegacyApp.install(app, 83, legacy)
        // The old app is paused, so keeping this app's chats records no decision and the question
        // can return.
        LegacyApp.paused = true
        val question = "Finish moving the old Tern app's chats?"
        compose.setContent { TernTheme { MoveConflictGate() } }
        compose.waitUntil(10_000) { shown(question) }
        compose.onNodeWithText("Keep this app's chats").performClick()
        compose.waitUntil(10_000) { !shown(question) }

        // A recheck brings the question back, because no decision was recorded.
        HandoverImport.requestRecheck()
        compose.waitUntil(10_000) { shown(question) }
        compose.onNodeWithText("Replace with old app's chats").performClick()
        // Choosing the old app's chats kills the process and leaves the import pending for the
        // next start.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(HandoverImport.pending(app))
        // The app starts again, and the move runs before the store opens.
        freshStore()
        assertTrue(HandoverImport.check(app) is Phase.Working)
        assertTrue(HandoverImport.run(app) is Phase.Done)
        assertEquals(oldFingerprint, TernStore.client.myIdentityCard().fingerprint)
    }
}
