package com.prinoza.ui

import com.prinoza.BuildConfig
import com.prinoza.ai.AiReportPayload
import com.prinoza.ai.AiReportReason
import com.prinoza.report.IntakeReport
import com.prinoza.report.ReportKind

// `abuse_report` intake built from an AI report's reason tag (`r.wire`) and payload body.
internal object AbuseReportIntake : (AiReportReason, AiReportPayload) -> IntakeReport {
    /**
     * Only the reason tag and body vary; the kind, the "abuse_report" label and the version are fixed
     * for every report.
     */
    override fun invoke(r: AiReportReason, p: AiReportPayload): IntakeReport =
        IntakeReport(
            ReportKind.USER_CONTENT,
            "abuse_report",
            r.wire,
            p.body,
            BuildConfig.VERSION_NAME,
        )
}
