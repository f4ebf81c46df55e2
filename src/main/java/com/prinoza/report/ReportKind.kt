package com.prinoza.report

/** The two report kinds the intake accepts, with their wire names. */
enum class ReportKind(val wire: String) {
    /**
     * This name is sent as the "kind" field of the wire body.
     */
    AI_OUTPUT("ai_output"),
    USER_CONTENT("user_content"),
}
