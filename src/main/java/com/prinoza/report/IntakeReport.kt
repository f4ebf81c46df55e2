package com.prinoza.report

/**
 * One report as the intake takes it: [ReportIntake.check] validates it and [ReportIntake.json]
 * writes its wire body. A null or blank [note] is left out.
 */
data class IntakeReport(
    val kind: ReportKind,
    val surface: String,
    val reason: String,
    val text: String,
    val appVersion: String,
    val platform: String = "android",
    val note: String? = null,
)
