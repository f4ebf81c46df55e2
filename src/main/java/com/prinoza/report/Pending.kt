// Placeholders for declarations still being written; each goes when its real one lands. Not part of the finished app.
package com.prinoza.report

import com.prinoza.ai.AiReportPayload
import com.prinoza.ai.AiReportReason

// [reports]
class IntakeReport private constructor() {
    constructor(kind: ReportKind, surface: String, reason: String, text: String, appVersion: String) : this() { TODO("pending [reports]") }
    constructor(reason: AiReportReason, payload: AiReportPayload) : this() { TODO("pending [reports]") }

    val kind: ReportKind get() = TODO("pending [reports]")
    val surface: String get() = TODO("pending [reports]")
    val reason: String get() = TODO("pending [reports]")
    val text: String get() = TODO("pending [reports]")
    val appVersion: String get() = TODO("pending [reports]")
    val platform: String get() = TODO("pending [reports]")
    val note: String? get() = TODO("pending [reports]")
    val nonce: String get() = TODO("pending [reports]")
    fun postBody(): String = TODO("pending [reports]")
}
