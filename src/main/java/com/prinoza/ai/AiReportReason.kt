package com.prinoza.ai

import java.util.Locale

/** Why a piece of AI output is being reported. */
enum class AiReportReason(val label: String) {
    HARMFUL("Harmful"),
    WRONG("Wrong"),
    OFFENSIVE("Offensive"),
    OTHER("Other");

    /**
     * ROOT keeps wire values stable under any device locale.
     */
    val wire get() = name.lowercase(Locale.ROOT)
}
