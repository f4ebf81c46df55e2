/*
 * Tests ReportIntake.send against a local ReportServer. Each report is built for the catch-me-up
 * summary with the reason Wrong. It is then checked, posted as JSON to BuildConfig.REPORT_URL, and
 * on success the id the server returns goes to the callback that records it. Refusals and server
 * failures come back as Outcome.Failed with a message and never reach the callback.
 */
package com.prinoza.report

import com.prinoza.BuildConfig
import com.prinoza.ai.AiReport
import com.prinoza.ai.AiReportReason
import com.prinoza.ai.AiSurface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.reports.ReportServer

@RunWith(RobolectricTestRunner::class)
class ReportIntakeTest {
    private val server = ReportServer()
    private val recorded = mutableListOf<String>()

    @After fun stop() = server.close()

    /**
     * The lambda collects each id handed back, so the tests can compare it with what the server
     * issued.
     */
    private fun send(r: IntakeReport) = ReportIntake.send(r, BuildConfig.REPORT_URL, ReportIntake.HTTPS) { recorded += it }

    private fun aiReport(output: String): IntakeReport {
        // An empty string goes where AiReportSheetTest passes the digest's generatedBy.
        val payload = AiReport.build(AiSurface.CATCH_ME_UP_SUMMARY, AiReportReason.WRONG, output, "", "0.83.0")
        return AiReport.intake(AiSurface.CATCH_ME_UP_SUMMARY, AiReportReason.WRONG, payload, "0.83.0")
    }

    @Test
    fun aGoodReportReachesTheIntakeAndItsIdIsRecorded() {
        val r = aiReport("Nobody said anything about dinner.")
        val out = send(r)
        assertEquals(ReportIntake.Outcome.Sent(server.ids.single()), out)
        // The server must receive exactly the JSON that ReportIntake.json builds for the same
        // report.
        assertEquals(listOf(ReportIntake.json(r)), server.received)
        assertEquals(server.ids, recorded)
    }

    @Test
    fun textOverTheBoundOrWithControlsIsRefusedBeforeSending() {
        // 'é' takes two bytes in UTF-8, so 4097 of them make 8194 bytes, over the 8192-byte bound
        // even though they are only 4097 characters.
        val long = aiReport("x").copy(text = "é".repeat(4097))
        assertEquals(ReportIntake.Outcome.Failed("text over 8192 bytes"), send(long))
        val bell = aiReport("x").copy(text = "look\u0007here")
        assertEquals(ReportIntake.Outcome.Failed("text carries control characters"), send(bell))
        // U+202E, a bidirectional override, is refused with the same message as the BEL character
        // above.
        val bidi = aiReport("x").copy(text = "abc\u202Edef")
        assertEquals(ReportIntake.Outcome.Failed("text carries control characters"), send(bidi))
        // Refused reports neither reach the server nor record an id.
        assertTrue(server.received.isEmpty() && recorded.isEmpty())
    }

    @Test
    fun aBusyIntakeGivesTheBusyStateAndNothingIsRecorded() {
        server.busy = true
        assertEquals(ReportIntake.Outcome.Failed("Tern's report service is busy right now"), send(aiReport("It said 3pm.")))
        assertTrue(server.received.isEmpty() && recorded.isEmpty())
    }
}
