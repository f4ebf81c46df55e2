/*
 * Lets the user report one model-written output: a Report button opens a dialog where they pick an
 * AiReportReason, see the exact payload text and send it. AiReportButton tracks only whether the
 * dialog is open and whether this output was already reported. AiReportSheet supplies the
 * AI-specific payload, intake and record lambdas, and ReportToTernSheet runs the send as a small
 * state machine over SendState. The intake report is built on the main thread and posted through
 * ReportIntake.send on the IO dispatcher. On failure, emailFallback tries an email app and then
 * the clipboard, and two clipboard helpers differ only in whether the clip is flagged sensitive on
 * API 33+.
 */
package com.prinoza.ui

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.prinoza.BuildConfig
import com.prinoza.ai.AiReport
import com.prinoza.ai.AiReportPayload
import com.prinoza.ai.AiReportReason
import com.prinoza.ai.AiSurface
import com.prinoza.report.ReportIntake
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A small "Report" affordance for one model-written output. Renders
 * nothing when there is nothing to report.
 */
@Composable
fun AiReportButton(
    surface: AiSurface,
    output: String,
    generatedBy: String,
    modifier: Modifier = Modifier,
    context: String = "",
) {
    // A blank output returns before any state is remembered, so there is no button, no sheet and
    // no AiReportLog lookup for it.
    if (output.isBlank()) return
    val colors = TernTheme.colors
    val androidContext = LocalContext.current
    var open by remember { mutableStateOf(false) }
    // Keyed on output, so a different output re-reads AiReportLog instead of keeping the previous
    // label. A successful send flips it through onSent without another lookup.
    var reported by remember(output) { mutableStateOf(AiReportLog.reported(androidContext, output)) }
    TextButton(
        onClick = { open = true },
        modifier = modifier.semantics { role = Role.Button },
    ) {
        Text(
            if (reported) "Reported" else "Report",
            color = colors.textMuted,
            style = TernTheme.type.labelSmall,
        )
    }
    // The sheet is in composition only while open is true. Closing it drops its remembered reason,
    // send state and error, so reopening starts from Idle.
    if (open) {
        AiReportSheet(
            surface = surface,
            output = output,
            generatedBy = generatedBy,
            context = context,
            onSent = { reported = true },
            onDismiss = { open = false },
        )
    }
}

/**
 * Binds ReportToTernSheet to one AI output. Payload and intake both stamp
 * BuildConfig.VERSION_NAME, record logs the reason and the id Tern returned against this output
 * through AiReportLog, and the id passed to onSent is discarded.
 */
@Composable
fun AiReportSheet(
    surface: AiSurface,
    output: String,
    generatedBy: String,
    context: String = "",
    onSent: () -> Unit = {},
    onDismiss: () -> Unit,
) {
    val ctx = LocalContext.current
    ReportToTernSheet(
        title = "Report this AI output",
        intro = AiReport.origin(surface, generatedBy) + " Pick what is wrong with it.",
        payload = { reason ->
            AiReport.build(surface, reason, output, generatedBy, BuildConfig.VERSION_NAME, context = context)
        },
        intake = { reason, payload ->
            AiReport.intake(surface, reason, payload, BuildConfig.VERSION_NAME)
        },
        record = { reason, id ->
            AiReportLog.record(ctx, surface, reason, output, id)
        },
        onSent = { onSent() },
        onDismiss = onDismiss,
    )
}

/**
 * The shared report dialog: pick why, send directly to Tern, or hand off by
 * email as the fallback. [editor] is an optional extra field shown above the
 * reason chips.
 */
@Composable
fun ReportToTernSheet(
    title: String,
    intro: String,
    payload: (AiReportReason?) -> AiReportPayload,
    intake: (AiReportReason, AiReportPayload) -> com.prinoza.report.IntakeReport,
    record: (AiReportReason, String) -> Unit = { _, _ -> },
    onSent: (String) -> Unit = {},
    onDismiss: () -> Unit,
    canSend: Boolean = true,
    editor: (@Composable () -> Unit)? = null,
) {
    val colors = TernTheme.colors
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Stays null until a reason chip is tapped, which keeps the send button disabled.
    var chosen by remember { mutableStateOf<AiReportReason?>(null) }
    var sendState by remember { mutableStateOf<SendState>(SendState.Idle) }
    // Only the email fallback writes a message here; a new send clears it first.
    var error by remember { mutableStateOf<String?>(null) }
    // The preview is built from the same payload that is sent.
    val preview = payload(chosen)
    // The remembered lambda reads sendState through its state holder at call time, so a back press
    // or outside tap is ignored while a send is in flight. The Done and Cancel buttons call
    // onDismiss directly.
    val dismiss = remember(onDismiss) {
        { if (sendState != SendState.Sending) onDismiss() }
    }
    val actedOn = ""

    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            when (sendState) {
                is SendState.Sent -> TextButton(onClick = onDismiss) { Text("Done") }
                // A disabled button keeps the confirm slot filled during the send so that a second
                // send cannot be started.
                SendState.Sending -> TextButton(onClick = {}, enabled = false) {
                    Text("Sending…")
                }
                else -> TextButton(
                    onClick = {
                        val picked = chosen
                        if (picked != null) {
                            // The payload is rebuilt with the non-null reason. The same object is
                            // later given to emailFallback, so the posted report and the email
                            // copy match what the preview shows.
                            val shown = payload(picked)
                            error = null
                            // Switching to Sending before the coroutine starts locks the chips,
                            // hides Cancel and blocks dismissal straight away.
                            sendState = SendState.Sending
                            scope.launch {
                                // intake runs on the composition scope's dispatcher; only the
                                // network call below moves to IO.
                                val report = intake(picked, shown)
                                // Checked, posted and, once Tern accepted it, recorded locally by
                                // ReportIntake.send, off the main thread.
                                val result = withContext(Dispatchers.IO) {
                                    // The record callback runs inside the IO block with the id
                                    // from ReportIntake, so AiReportLog.record is reached from a
                                    // background thread.
                                    ReportIntake.send(report, BuildConfig.REPORT_URL, ReportIntake.HTTPS) { id -> record(picked, id) }
                                }
                                // onSent gets the id before the state becomes Sent. For example,
                                // if Tern returns id "R7", the button switches to Done and the
                                // Sent panel shows "Report R7".
                                if (result is ReportIntake.Outcome.Sent) {
                                    onSent(result.id)
                                    sendState = SendState.Sent(result.id)
                                } else if (result is ReportIntake.Outcome.Failed) {
                                    // One explanation plus the email handoff.
                                    sendState = SendState.Fallback(
                                        why = "Tern did not accept the report (${result.why}). Quote it; it was not delivered.",
                                    )
                                    // This is null when an email app took the intent. Otherwise it
                                    // holds the message from emailFallback, shown below the
                                    // Fallback explanation.
                                    error = emailFallback(ctx, shown)
                                }
                            }
                        }
                    },
                    enabled = chosen != null && canSend,
                ) {
                    // In Fallback the same button retries the whole send, and a new reason can be
                    // chosen first.
                    Text(
                        when (sendState) {
                            SendState.Idle -> "Send to Tern"
                            is SendState.Fallback -> "Send again"
                            else -> "Send to Tern"
                        },
                    )
                }
            }
        },
        dismissButton = {
            if (sendState !is SendState.Sent && sendState != SendState.Sending) {
                // Cancel is hidden while sending and after a successful send, leaving only Done
                // there.
                TextButton(onClick = onDismiss) { Text("Cancel") }
            }
        },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                // The notice is built from the caller's intro, so both sheets share the same
                // privacy wording.
                Text(
                    "$intro Nothing leaves your phone unless you tap Send to Tern, " +
                        "which sends exactly the text below to Tern from inside the " +
                        "app over an encrypted connection, with no account, device or " +
                        "room id, so Tern cannot write back: email abuse@reports.example " +
                        "if you want a reply. $actedOn" +
                        "Tern deletes reports after 180 days.",
                    color = colors.textMuted,
                    style = TernTheme.type.labelSmall,
                )
                // Any extra field from the caller sits above the reasons and is drawn in every
                // state.
                editor?.invoke()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(TernSpace.s1),
                    verticalAlignment = Alignment.Top,
                ) {
                    // There is one chip per enum entry, in declaration order, and the row scrolls
                    // sideways when they overflow. Tapping a chip replaces the current choice.
                    for (reason in AiReportReason.entries) {
                        FilterChip(
                            selected = chosen == reason,
                            onClick = { chosen = reason },
                            label = { Text(reason.label) },
                            // Locked while sending and once sent.
                            enabled = sendState == SendState.Idle || sendState is SendState.Fallback,
                        )
                    }
                }
                // The preview doubles as the fallback copy: if the automatic
                // send fails, this is what gets handed to email.
                Text(
                    "What will be sent",
                    color = colors.textMuted,
                    style = TernTheme.type.labelSmall,
                )
                // The preview is recomputed on each recomposition from payload(chosen), so it
                // shows the reason-less payload until a chip is picked. Its height is capped at
                // 260dp, with scrolling inside that box.
                Text(
                    preview.body,
                    color = colors.text,
                    style = TernTheme.type.bodyMedium,
                    fontFamily = FontFamily.Monospace,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 260.dp)
                        .border(1.dp, colors.border, RoundedCornerShape(TernRadius.md))
                        .background(colors.surface, RoundedCornerShape(TernRadius.md))
                        .padding(TernSpace.s2)
                        .verticalScroll(rememberScrollState()),
                )
                // Binding to s lets the branches read id and why from the current state without
                // re-reading the delegate.
                when (val s = sendState) {
                    is SendState.Sent -> {
                        Text(
                            "Sent to Tern. Report ${s.id}. $actedOn" +
                                "Email abuse@reports.example if you want a reply; quote the " +
                                "report id to have it deleted sooner than 180 days.",
                            color = colors.text,
                            style = TernTheme.type.labelSmall,
                        )
                        // Keyed on the report id, and it flips only when copyPlain reports
                        // success, so a failed copy leaves the button label unchanged.
                        var resent by remember(s.id) { mutableStateOf(false) }
                        TextButton(
                            onClick = {
                                if (copyPlain(ctx, "Tern report ${s.id}", "Tern report id: ${s.id}")) {
                                    resent = true
                                }
                            },
                        ) { Text(if (resent) "Reference copied" else "Copy report id") }
                    }
                    is SendState.Fallback -> {
                        // The failure reason from ReportIntake is shown in the danger colour and
                        // stays until a retry resets the state.
                        Text(
                            s.why,
                            color = colors.danger,
                            style = TernTheme.type.labelSmall,
                        )
                    }
                    else -> Unit
                }
                // The email-fallback message appears below the state text, after the Fallback
                // explanation.
                error?.let {
                    Text(it, color = colors.danger, style = TernTheme.type.labelSmall)
                }
            }
        },
    )
}

/**
 * Hands the report to an email app via ACTION_SENDTO with the payload's
 * mailto: uri. Returns null on success, otherwise a message saying where to
 * send the report (copied to the clipboard when possible).
 */
private fun emailFallback(ctx: Context, p: AiReportPayload): String? =
    if (runCatching {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context.
            // runCatching turns any exception, such as no app handling the mailto uri, into a
            // failure and not a crash.
            ctx.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse(p.mailto))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }.isSuccess) {
        // null signals that the email app took over, so no message is shown.
        null
    } else if (copySensitive(ctx, p.subject, p.body)) {
        "No email app on this phone either. The report is copied (marked sensitive): " +
            "send it to abuse@reports.example."
    } else {
        "No email app on this phone either. Send the text above to abuse@reports.example."
    }

/** Non-sensitive copy, for ids and references (nothing private in the clip). */
private fun copyPlain(ctx: Context, label: String, text: String): Boolean =
    runCatching {
        // Any failure while getting or setting the clipboard is caught by runCatching and reported
        // as false.
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
    }.isSuccess

/**
 * Copies [text] to the clipboard, marking the clip sensitive on API 33+.
 */
fun copySensitive(ctx: Context, label: String, text: String): Boolean =
    runCatching {
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        // ClipDescription.EXTRA_IS_SENSITIVE exists only from API 33, so older versions get an
        // ordinary plain-text clip.
        if (Build.VERSION.SDK_INT >= 33) {
            clip.apply {
                description.extras = PersistableBundle().apply {
                    putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                }
            }
        }
        // The clip is set after the flag so that the sensitive marker travels with it; a thrown
        // exception makes the function return false.
        cm.setPrimaryClip(clip)
    }.isSuccess
