package com.prinoza.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.prinoza.CrashLog
import com.prinoza.TernStore
import com.prinoza.ai.AiReportReason
import com.prinoza.freshStore
import com.prinoza.startApp
import com.prinoza.tab
import com.prinoza.report.UserReport
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.reports.ReportServer

/** The You tab's report rows, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class YouTabReportsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = ReportServer()
    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()

    @Before fun start() {
        freshStore()
        TernStore.init(app)
        TernStore.setup("Ada")
    }

    @After fun stop() {
        server.close()
        running?.close()
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore)
    }

    private var running: AutoCloseable? = null

    private fun youTab() { running = startApp(); compose.tab("You").performClick() }

    @Test
    fun reportAbuseSendsWhatTheUserTypedAsAGeneralReport() {
        youTab()
        compose.onNodeWithText("Report abuse to Tern").performScrollTo().performClick()
        compose.onNodeWithText("Harmful").performClick()
        compose.onNodeWithText("Send to Tern").assertIsNotEnabled()
        val typed = "Someone in Book club keeps sending me threats."
        compose.onNode(hasSetTextAction()).performTextInput(typed)
        compose.onNodeWithText("Send to Tern").assertIsEnabled().performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Sent to Tern. Report r_", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        val got = JSONObject(server.received.single())
        assertEquals("user_content", got.getString("kind"))
        assertEquals("abuse_report", got.getString("surface"))
        assertEquals("harmful", got.getString("reason"))
        assertEquals(UserReport.general(AiReportReason.HARMFUL, typed, "0.83.0"), got.getString("text"))
        compose.onNodeWithText("Report ${server.ids.single()}", substring = true).assertExists()
    }

    @Test
    fun sendFeedbackOpensTheMailApp() {
        youTab()
        compose.onNodeWithText("Send feedback").performScrollTo().performClick()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@support.example?subject=Tern%20feedback", mail.dataString)
    }

    @Test
    fun afterACrashTheYouTabSharesItsReport() {
        val seen = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen += e }
        CrashLog.install(app)
        val boom = IllegalStateException("boom in the room list")
        Thread({ throw boom }, "sync").apply { start(); join() }
        assertEquals(listOf<Throwable>(boom), seen)

        youTab()
        compose.onNodeWithText("Share crash report").performScrollTo().performClick()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Tern crash report", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val dump = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(dump.startsWith("Tern 0.83.0 (83), Android"))
        assertTrue("thread sync" in dump && "IllegalStateException: boom in the room list" in dump)
    }
}
