package com.prinoza.ui

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Timestamps for message lists and day headers, using the phone's own time and date formats.
object ListStamp {
        // The time for today, "Yesterday", the weekday within the last week, otherwise
        // the date; empty when there is no time.
        fun short(ctx: Context, sentAtMs: Long, now: Date = Date()): String {
                // A zero or negative time means there is no time, so the stamp is empty.
                return if (sentAtMs <= 0) {
                        ""
                } else {
                        val then = Calendar.getInstance().apply { time = Date(sentAtMs) }
                        val today = Calendar.getInstance().apply { time = now }

                        when {
                                then.sameDay(today) -> DateFormat.getTimeFormat(ctx).format(Date(sentAtMs))

                                // Cloning leaves today unchanged for the seven-day check below.
                                then.sameDay((today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }) -> "Yesterday"

                                // Strictly after the same moment seven days ago. A message sent
                                // exactly one week ago to the millisecond gets the date, not the
                                // weekday.
                                then.after((today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -7) }) -> SimpleDateFormat("EEEE", Locale.getDefault()).format(Date(sentAtMs))
                                else -> DateFormat.getDateFormat(ctx).format(Date(sentAtMs))
                        }
                }
        }
        private fun Calendar.sameDay(other: Calendar): Boolean {
                // Both year and day of year must match, because day numbers repeat every year.
                // Days follow the default time zone.
                return get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
        }

        // Whether two instants fall on the same calendar day.
        fun sameDay(aMs: Long, bMs: Long): Boolean {
                return Calendar.getInstance().apply { time = Date(aMs) }.sameDay(Calendar.getInstance().apply { time = Date(bMs) })
        }

        // Day header: "Today", "Yesterday", the weekday within the last week, otherwise the medium date.
        fun dayLabel(ctx: Context, sentAtMs: Long, now: Date = Date()): String {
                return when {
                        sameDay(sentAtMs, now.time) -> "Today"

                        sameDay(sentAtMs, Calendar.getInstance().apply { time = now; add(Calendar.DAY_OF_YEAR, -1) }.timeInMillis) -> "Yesterday"

                        // Unlike short, there is no empty case: a zero or negative time is still
                        // formatted as an old date.
                        Date(sentAtMs).after(Calendar.getInstance().apply { time = now; add(Calendar.DAY_OF_YEAR, -7) }.time) -> SimpleDateFormat("EEEE", Locale.getDefault()).format(Date(sentAtMs))
                        else -> DateFormat.getMediumDateFormat(ctx).format(Date(sentAtMs))
                }
        }
}
