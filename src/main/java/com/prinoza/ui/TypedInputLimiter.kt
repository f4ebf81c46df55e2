/*
 * Text-change callback that stores each new input in the typed state after passing it through
 * ReportIntake.cut with UserReport.MAX_TYPED.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import com.prinoza.report.ReportIntake
import com.prinoza.report.UserReport

private class TypedInputLimiter(private val typed: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        typed.value = ReportIntake.cut(it, UserReport.MAX_TYPED)
    }

}
