package com.prinoza.ui

// Which moderation page is on screen.
sealed class ModPage {
        object Home : ModPage()

        data class Cases(val scope: ModScope) : ModPage()
        /**
         * Detail keeps the scope it was opened from next to the report id.
         */
        data class Detail(val scope: ModScope, val reportId: String) : ModPage()

        object Log : ModPage()
}
