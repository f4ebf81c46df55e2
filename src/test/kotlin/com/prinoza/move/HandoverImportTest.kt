/*
 * Tests HandoverImport directly, without any UI: when an import from the old app counts as
 * pending, and how check and keepLocal record a decision. The old app is set up through
 * LegacyApp.install, with a version number and the folder of its store. freshStore runs before
 * each test, so the new app's store starts closed and empty unless the test sets it up.
 */
package com.prinoza.move

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.move.HandoverImport.Phase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.legacy.LegacyApp
import uniffi.tern_mobile.TernClient

@RunWith(RobolectricTestRunner::class)
class HandoverImportTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val legacy = File(app.cacheDir, "legacy-store")

    @Before
    fun fresh() = freshStore()

    /**
     * A TernClient writes the old app's store into the legacy folder: one space with one message,
     * set up as Alice. use closes the client once it is written.
     */
    private fun oldAppWithARoom() = TernClient(legacy.path).use { c ->
        c.setup("Alice")
        c.sendMessageIn(c.createSpace("Home").id, "general", "hello")
    }

    @Test
    fun theImportIsPendingOnlyUntilDecidedWhileThisAppHoldsNothing() {
        assertFalse(HandoverImport.pending(app))
        // At version 79, the old app is too old to hand over. check reports this with the version
        // "0.79.0", and the import remains pending because nothing has been decided.
        LegacyApp.install(app, 79, legacy)
        assertTrue(HandoverImport.pending(app))
        assertEquals(Phase.LegacyTooOld("0.79.0"), HandoverImport.check(app))
        assertTrue(HandoverImport.pending(app))

        // At version 83, the legacy folder here holds no store, so check reports Nothing and the
        // import stops being pending.
        LegacyApp.install(app, 83, legacy)
        assertEquals(Phase.Nothing, HandoverImport.check(app))
        assertFalse(HandoverImport.pending(app))
    }

    @Test
    fun aConflictKeptWhileTheOldAppIsPausedIsAskedAgain() {
        TernStore.init(app)
        TernStore.setup("Alice too")
        oldAppWithARoom()
        LegacyApp.install(app, 83, legacy)
        // The conflict carries the old app's paused state, read from LegacyApp.paused.
        assertEquals(Phase.Conflict(1, 1, legacyPaused = false), HandoverImport.check(app))

        LegacyApp.paused = true
        assertEquals(Phase.Conflict(1, 1, legacyPaused = true), HandoverImport.check(app))
        // Keeping this app's chats while the old app is paused records no decision, so a later
        // check asks again.
        HandoverImport.keepLocal(app)
        assertEquals(null, HandoverImport.decision(app))
        HandoverImport.check(app)

        LegacyApp.paused = false
        HandoverImport.check(app)
        // Only once the old app is no longer paused does keepLocal record "declined".
        HandoverImport.keepLocal(app)
        assertEquals("declined", HandoverImport.decision(app))
    }
}
