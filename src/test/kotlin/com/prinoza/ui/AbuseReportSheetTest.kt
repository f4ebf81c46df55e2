package com.prinoza.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.prinoza.ComponentActivityRule
import com.prinoza.ai.AiReportPayload
import com.prinoza.ai.AiReportReason
import com.prinoza.report.UserReport
import com.prinoza.ui.theme.TernTheme
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.reports.ReportServer

/**
 * The You tab's "Report abuse to Tern" sheet, set up as YouScreen sets it up (YouScreen itself
 * does not compile yet), against the stand-in intake.
 */
@RunWith(RobolectricTestRunner::class)
class AbuseReportSheetTest {
    @get:Rule(order = 0) val activity = ComponentActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    private val server = ReportServer()

    @After fun stop() = server.close()

    @Test
    fun reportAbuseSendsWhatTheUserTypedAsAGeneralReport() {
        compose.setContent {
            TernTheme {
                var text by remember { mutableStateOf("") }
                ReportToTernSheet(
                    "Report abuse to Tern",
                    "Say what happened: who, where, what you saw. Only what you type is sent.",
                    { reason ->
                        AiReportPayload(
                            to       = "abuse@support.example",
                            subject  = "Report abuse on Tern",
                            body     = UserReport.general(reason, text, "0.83.0"),
                        )
                    },
                    AbuseReportIntake,
                    onDismiss    = { },
                    canSend      = text.isNotBlank(),
                ) {
                    OutlinedTextField(value = text, onValueChange = { text = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("What happened?") },
                        minLines = 3)
                }
            }
        }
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
}
