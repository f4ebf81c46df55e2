package com.prinoza.ai

/** The mail a user is about to send: destination, subject, body. */
data class AiReportPayload(val to: String, val subject: String, val body: String) {
    /**
     * A `mailto:` URI for the sender's own mail app. Subject and body are percent-encoded so
     * characters like `?`, `&` and line breaks survive inside the URI.
     */
    val mailto: String
        get() = "mailto:$to?subject=${AiReport.pct(subject)}&body=${AiReport.pct(body)}"
}
