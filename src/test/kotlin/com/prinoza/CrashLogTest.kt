package com.prinoza

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CrashLogTest {
    private val before = Thread.getDefaultUncaughtExceptionHandler()

    @After fun restore() = Thread.setDefaultUncaughtExceptionHandler(before)

    @Test
    fun aCrashLeavesTheReportTheYouTabOffersAndStillReachesTheHandlerBefore() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val seen = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen += e }
        CrashLog.install(app)
        val boom = IllegalStateException("boom in the room list")
        Thread({ throw boom }, "sync").apply { start(); join() }
        val dump = File(app.filesDir, "last-crash.txt").readText()
        assertTrue(dump.startsWith("Tern 0.83.0 (83), Android"))
        assertTrue("thread sync" in dump && "IllegalStateException: boom in the room list" in dump)
        assertEquals(listOf<Throwable>(boom), seen)
    }
}
