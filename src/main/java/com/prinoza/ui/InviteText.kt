package com.prinoza.ui

// User-facing text and checks for joining rooms from pasted invite links and codes.
object InviteText {
        const val NOT_RIGHT: String = "That link or code doesn't look right. Check it and try again."

        const val OLDER_ROOM_WARNING: String = "This is an older room: anyone with its invite can read it. To share safely, make a new room."

        const val NAME_FROM_LINK: String = "This name comes from the link: whoever sent it chose it. You can change it."

        // Shown before leaving a room; the creator is also told nobody else can let people in.
        fun leaveText(creator: Boolean): String {
                var t = "Its messages are removed from this phone. To come back you need an invite and someone to let you in."
                // The creator sentence is added after the base text and never replaces it.
                t = if (creator) "$t You made this room. If you leave, nobody can let new people in." else t

                return t
        }

        // Whether the text looks like a link rather than a bare code.
        fun looksLikeLink(text: String): Boolean {
                val l = text.trim().lowercase()
                // Any one of these marks is enough, so a bare code containing '#', '?' or '&'
                // counts as a link.
                return l.contains("://") || l.contains("hellotern") || l.contains("/join") || l.contains('#') || l.contains('?') || l.contains('&')
        }

        // The code to join with for pasted text: what the parser finds, otherwise the
        // text itself unless it looks like a link the parser could not read. Null when
        // there is nothing usable.
        fun code(pasted: String, parse: (String) -> String?): String? {
                val text = pasted.trim()
                if (text.isEmpty()) return null
                val parsed = parse(text)
                return when {
                        parsed != null -> parsed
                        // A link the parser rejected gives null instead of being used as a raw
                        // code.
                        looksLikeLink(text) -> null
                        else -> text
                }
        }

        // Whether two codes match, ignoring case and everything but letters and digits.
        fun sameCode(a: String, b: String) : Boolean {
                val na = sameCodeNorm(a)
                val nb = sameCodeNorm(b)
                // An empty result never matches, so two codes made only of punctuation, like "--"
                // and "  ", are not the same.
                return na.isNotEmpty() && na == nb
        }

        fun warnBeforeSharing(mls: Boolean): Boolean = !mls

        private fun sameCodeNorm(raw: String): String = buildString {
                // For example, "AB-12 cd" becomes "ab12cd".
                raw.lowercase().forEach { if (it.isLetterOrDigit()) append(it) }
        }

        // Warning when a room with the same name is already here under a different
        // code; null when the name is empty, unused, or the code matches one of them.
        fun sameNameLine(name: String, code: String, rooms: List<Pair<String, String>>): String? {
                val wanted = name.trim()
                val line = if (wanted.isEmpty()) {
                        null
                } else {
                        rooms.filter {
                                it.first.trim().equals(
                                        wanted,
                                        ignoreCase = true
                                )
                        }.takeIf { it.isNotEmpty() }?.let {
                                when {
                                        // A blank code can't match any room, so any room with the
                                        // same name triggers the warning. The name shown is the
                                        // first match's, trimmed.
                                        code.isNotBlank() && it.any { room -> sameCode(room.second, code) } -> null
                                        else -> "You already have a room called ${it.first().first.trim()}. This is a different one."
                                }
                        }
                }

                return line
        }
}
