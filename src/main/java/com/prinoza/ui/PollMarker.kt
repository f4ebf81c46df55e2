package com.prinoza.ui

/**
 * Polls and events travel as ordinary messages whose first line starts with a marker:
 *
 *     [poll] Where do we eat?        [event] Book club
 *     Pizza                          Friday 19:00
 *     Sushi
 *
 * A poll has its question and at least two options; an event its title and, optionally, when.
 */
object PollMarker {
    const val POLL = "[poll]"
    const val EVENT = "[event]"

    /** The question and the options, or null when [body] is not a whole poll. */
    fun parsePoll(body: String): Pair<String, List<String>>? {
        val (head, rest) = split(body, POLL) ?: return null
        val options = rest.filter { it.isNotEmpty() }
        return if (head.isEmpty() || options.size < 2) null else head to options
    }

    /** The title and when it is ("" if unsaid), or null when [body] is not a whole event. */
    fun parseEvent(body: String): Pair<String, String>? {
        val (head, rest) = split(body, EVENT) ?: return null
        return if (head.isEmpty()) null else head to rest.firstOrNull { it.isNotEmpty() }.orEmpty()
    }

    /** The first line after [marker], and the trimmed lines below it. */
    private fun split(body: String, marker: String): Pair<String, List<String>>? {
        val lines = body.trim().lines()
        if (!lines.first().startsWith(marker)) return null
        return lines.first().removePrefix(marker).trim() to lines.drop(1).map { it.trim() }
    }
}

/** Whether [body] is marked as a poll or an event, whether or not it parses. */
fun isPollOrEvent(body: String): Boolean =
    body.trimStart().let { it.startsWith(PollMarker.POLL) || it.startsWith(PollMarker.EVENT) }
