/*
 * Tests the marker file handover.json in the files folder: when this copy counts as frozen, and
 * when its chats folder is wiped.
 */
package com.prinoza.move

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandoverTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every test starts with a chats folder containing a store file, and the test watches whether
     * it survives.
     */
    private val chats = File(ctx.filesDir, "tern").apply { mkdirs(); File(this, "store").writeText("x") }

    private fun marker(json: String) = File(ctx.filesDir, "handover.json").writeText(json)

    @Test
    fun aFrozenCopyIsWipedOnlyOnceTheMoveCompletedWithoutKeepingFiles() {
        assertFalse(Handover.isFrozen(ctx))
        // A completedAt of 0 already marks the copy as frozen, but the wipe still leaves the
        // folder in place.
        marker("""{"completedAt":0}""")
        assertTrue(Handover.isFrozen(ctx))
        Handover.wipeLegacyCopyIfCompleted(ctx)
        assertTrue(chats.exists())
        // Even with a real completion time, keepFiles set to true keeps the folder.
        marker("""{"completedAt":1700000000000,"keepFiles":true}""")
        assertEquals(Handover.Marker(1700000000000, true), Handover.readMarker(ctx))
        Handover.wipeLegacyCopyIfCompleted(ctx)
        assertTrue(chats.exists())
        // With the same time and no keepFiles, the folder is removed.
        marker("""{"completedAt":1700000000000}""")
        Handover.wipeLegacyCopyIfCompleted(ctx)
        assertFalse(chats.exists())
    }
}
