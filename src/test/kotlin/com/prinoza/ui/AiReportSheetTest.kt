/*
 * Walks the AI report sheet through the UI: Ada sends one message, opens Catch me up, reports the
 * digest as Wrong and sends it to the ReportServer running in the test. The first test checks that
 * the sheet shows the id the server issued, that the server got the JSON ReportIntake.json builds
 * from the same surface, reason, text and generatedBy, and that AiReportLog remembers the output.
 * The second makes the server busy and checks the busy state, an empty log and a hand-off to
 * email.
 */
package com.prinoza.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.TernStore
import com.prinoza.ai.AiReport
import com.prinoza.ai.AiReportReason
import com.prinoza.ai.AiSurface
import com.prinoza.freshStore
import com.prinoza.report.ReportIntake
import com.prinoza.startApp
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

/** The AI report sheet as a chat's catch-me-up digest's "Report" opens it, against the stand-in intake. */
@RunWith(RobolectricTestRunner::class)
class AiReportSheetTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    private val server = ReportServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var output: String
    private lateinit var madeBy: String

    /**
     * Both tests call reportAsWrong, which sets scenario, so it is closed here without a check.
     */
    @After fun stop() {
        scenario.close()
        server.close()
    }

    /** Ada's room with one message of hers; its catch-me-up digest reported as wrong. */
    private fun reportAsWrong() {
        freshStore()
        TernStore.init(app)
        TernStore.setup("Ada")
        val room = TernStore.createRoom("Home")!!.id
        scenario = startApp()
        compose.onNodeWithText("Home").performClick()
        // onNode needs exactly one match, so the composer must be the only editable field on the
        // room screen.
        compose.onNode(hasSetTextAction()).performTextInput("Bring snacks on Friday")
        compose.onNodeWithText("Send").performClick()
        compose.onNodeWithContentDescription("Room menu").performClick()
        compose.onNodeWithText("\u2726 Catch me up").performClick()
        // The digest is read back from TernStore so the expected payload can be rebuilt from the
        // same text and generatedBy the sheet sends.
        val digest = TernStore.digest(room)!!
        output = digestText(digest)
        madeBy = digest.generatedBy
        compose.onNodeWithText("Report").performClick()
        compose.onNodeWithText("Wrong").performClick()
        compose.onNodeWithText("Send to Tern").performClick()
    }

    @Test
    fun reportingACatchMeUpOutputAsWrongSendsItShowsTheIdAndLogsIt() {
        reportAsWrong()
        // The result is awaited for up to 10,000 ms, not asserted at once.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Sent to Tern. Report r_", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        val id = server.ids.single()
        // The id on screen is the one the server issued.
        compose.onNodeWithText("Report $id", substring = true).assertExists()
        val payload = AiReport.build(AiSurface.CATCH_ME_UP_DIGEST, AiReportReason.WRONG, output, madeBy, "0.83.0")
        val built = AiReport.intake(AiSurface.CATCH_ME_UP_DIGEST, AiReportReason.WRONG, payload, "0.83.0")
        assertEquals(ReportIntake.json(built), server.received.single())
        // A sent report is logged under its output text.
        assertTrue(AiReportLog.reported(app, output))
        compose.onNodeWithText("Done").performClick()
        // After Done, the output shows as Reported.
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
        // A busy reply logs nothing.
        assertEquals(0, AiReportLog.count(app))
        assertFalse(AiReportLog.reported(app, output))
        // The failure also starts an email intent addressed to AiReport.TO, read from the shadow's
        // started activities.
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.data.toString().startsWith("mailto:" + AiReport.TO))
    }
}
