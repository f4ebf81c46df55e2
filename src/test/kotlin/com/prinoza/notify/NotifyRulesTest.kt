/*
 * Checks the pure NotifyRules logic: decide() chooses what happens for new messages in one channel
 * of a room, and preview() turns a message body into a one-line notification text. The decide
 * helper always passes the same default channel, one message from Bob, Alice as the user and
 * visible = false, so only the room's flags and the body change from case to case.
 */
package com.prinoza.notify

import com.prinoza.notify.NotifyRules.Decision
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyRulesTest {
    private val chan = NotifyRules.Chan("general", "general", isDefault = true, unread = 1)

    private fun decide(room: NotifyRules.Room, body: String) =
        NotifyRules.decide(room, chan, listOf(NotifyRules.Msg("m1", "Bob", body)), null, null, "Alice", visible = false)

    @Test
    fun aMutedRoomStaysSilentUnlessItNamesMe() {
        val muted = NotifyRules.Room("s1", "Home", muted = true)
        assertEquals(Decision.Remember("general", "m1", withdraw = false), decide(muted, "dinner is ready"))
        // '@Alicen' does not count as naming Alice, so the muted room still only remembers the
        // message without withdrawing anything.
        assertEquals(Decision.Remember("general", "m1", withdraw = false), decide(muted, "@Alicen dinner is ready"))
        // A real mention breaks through the mute and is shown with an alert.
        val named = decide(muted, "@Alice dinner is ready")
        assertTrue(named is Decision.Show && named.alert)
        // A vaulted room withdraws the notification, even for '@all'.
        assertEquals(Decision.Withdraw, decide(NotifyRules.Room("s1", "Home", vaulted = true), "@all hi"))
    }

    @Test
    fun pollsAndEventsReadByTheirTitleNeverAsRawText() {
        fun line(body: String) = NotifyRules.preview(NotifyRules.Msg("m", "Bob", body))
        // A poll body is a title line followed by option lines; with two options the title is kept
        // after 'Poll:'.
        assertEquals("📊 Poll: Where do we eat?", line("[poll] Where do we eat?\nPizza\nSushi"))
        assertEquals("📅 Book club", line("[event] Book club\nFriday 19:00"))
        // With a single option the line is only '📊 Poll', without the title.
        assertEquals("📊 Poll", line("[poll] Only one option\nPizza"))
    }
}
