package com.prinoza.ai

/** The kinds of AI output Tern shows somebody, so a report can name exactly which one this was. */
enum class AiSurface(val label: String, val wire: String, val onDevice: Boolean = true) {
    /**
     * label fills the body's Where line and wire goes into the intake record, so renaming either
     * changes what reports carry. onDevice alone does not decide origin(); a gateway label
     * overrides it.
     */
    CATCH_ME_UP_SUMMARY("Catch me up: summary", "catch_me_up_summary"),
    CATCH_ME_UP_DIGEST("Catch me up: digest", "catch_me_up_digest"),
    REPLY_SUGGESTIONS("Reply suggestions", "reply_suggestions"),
    ASK("Ask your chat", "ask"),
    TRANSCRIPT("Voice-note transcript", "transcript"),
    BOARD_SUGGESTION("Household board: suggestion", "board_suggestion"),
    WEEKLY_DIGEST("Household board: weekly digest", "weekly_digest"),
    MEMORY_NOTICED("Memory: Tern noticed", "memory_noticed"),
    // The only surface that is not made on the phone.
    TASK_RESULT("Task with a bigger model", "task_result", onDevice = false),
    MODERATION_NOTE("Moderation: triage help", "moderation_note"),
    TRANSLATION("Translation", "translation"),
}
