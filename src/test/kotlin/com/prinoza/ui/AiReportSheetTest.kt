package com.prinoza.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.prinoza.ComponentActivityRule
import com.prinoza.ai.AiReport
import com.prinoza.ai.AiReportReason
import com.prinoza.ai.AiSurface
import com.prinoza.report.ReportIntake
import com.prinoza.ui.theme.TernTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.reports.ReportServer

/** The AI report sheet as a catch-me-up output's "Report" opens it, against the stand-in intake. */
@RunWith(RobolectricTestRunner::class)
class AiReportSheetTest {
    @get:Rule(order = 0) val activity = ComponentActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    private val server = ReportServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val output = "Maya asked everyone to bring snacks on Friday."
    private val madeBy = "on-device · small"

    @After fun stop() = server.close()

    private fun reportAsWrong() {
        compose.setContent {
            TernTheme { AiReportButton(AiSurface.CATCH_ME_UP_SUMMARY, output, madeBy) }
        }
        compose.onNodeWithText("Report").performClick()
        compose.onNodeWithText("Wrong").performClick()
        compose.onNodeWithText("Send to Tern").performClick()
    }

    @Test
    fun reportingACatchMeUpOutputAsWrongSendsItShowsTheIdAndLogsIt() {
        reportAsWrong()
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Sent to Tern. Report r_", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        val id = server.ids.single()
        compose.onNodeWithText("Report $id", substring = true).assertExists()
        val payload = AiReport.build(AiSurface.CATCH_ME_UP_SUMMARY, AiReportReason.WRONG, output, madeBy, "0.83.0")
        val built = AiReport.intake(AiSurface.CATCH_ME_UP_SUMMARY, AiReportReason.WRONG, payload, "0.83.0")
        assertEquals(ReportIntake.json(built), server.received.single())
        assertTrue(AiReportLog.reported(app, output))
        compose.onNodeWithText("Done").performClick()
        compose.onNodeWithText("Reported").assertExists()
    }

    @Test
    fun aBusyIntakeShowsTheBusyStateLogsNothingAndHandsOffToEmail() {
        server.busy = true
        reportAsWrong()
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("busy right now", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Send again").assertExists()
        assertEquals(0, AiReportLog.count(app))
        assertFalse(AiReportLog.reported(app, output))
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.data.toString().startsWith("mailto:" + AiReport.TO))
    }
}
