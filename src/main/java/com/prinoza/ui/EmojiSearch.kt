/*
 * Loads emoji and name pairs from a tab-separated asset, caches them, and ranks emoji against a
 * typed query. search calls all, which reads the asset only while the cache is empty; a failed or
 * empty read returns an empty list without caching, so a later call tries again. Matches fall into
 * two buckets, prefix hits before substring hits, each kept in table order.
 */
package com.prinoza.ui

import android.content.Context

/** Search the bundled emoji name list by name, with a few synonyms. Loaded lazily
 * from assets. */
object EmojiSearch {

    data class Named(val emoji: String, val name: String)

    /**
     * Volatile so a table stored by one thread is seen by others; two threads may still both load
     * before either stores.
     */
    @Volatile private var table: List<Named>? = null

    // Extra search words, keyed by emoji.
    private val synonyms: Map<String, List<String>> = mapOf(
        "" to listOf("like", "", "yes", "agree"),
        "" to listOf("dislike", ""),
        "" to listOf("love", "heart"),
        "" to listOf("", "laugh", "funny", "haha"),
        "" to listOf("thanks", "please", "pray", ""),
        "" to listOf("party", "congrats", "celebrate"),
        "" to listOf("", ""),
        "" to listOf("", "surprised", "shock"),
        "" to listOf("", "hot"),
        "" to listOf("done", "check", "tick"),
        "" to listOf("think", ""),
        "" to listOf("love", "adore"),
        "" to listOf("celebrate", "birthday"),
        "" to listOf("pakistan"),
        "" to listOf("india"),
        "" to listOf("saudi", "arabia"),
        "" to listOf("spain"),
        "" to listOf("", "britain", "england"),
    )

    fun all(ctx: Context): List<Named> {
        table?.let { return it }
        val loaded = runCatching {
            ctx.assets.open("emoji-names.tsv").bufferedReader().useLines { lines ->
                lines.mapNotNull { ln ->
                    val p = ln.split('\t')
                    // A line "a\tb\tc" gives Named("b", "c"); the first column is ignored.
                    if (p.size == 3 && p[1].isNotEmpty()) Named(p[1], p[2]) else null
                }.toList()
            }
        }.getOrDefault(emptyList())
        if (loaded.isNotEmpty()) table = loaded
        return loaded
    }

    /** Emoji matching [query], ranked: names or name tokens starting with the query,
     * and synonym matches, then whole-name substrings. */
    fun search(ctx: Context, query: String): List<String> {
        val q = query.trim().lowercase()
        if (q.isEmpty()) return emptyList()
        val starts = ArrayList<String>()
        val contains = ArrayList<String>()
        for (n in all(ctx)) {
            // The first matching branch wins, so each emoji lands in one bucket at most. With the
            // name "thumbs up", the query "up" matches a word start, but "umb" only matches as a
            // substring. Synonyms are checked only when the name matches nowhere.
            when {
                n.name.startsWith(q) -> starts += n.emoji
                n.name.split(' ').any { it.startsWith(q) } -> starts += n.emoji
                n.name.contains(q) -> contains += n.emoji
                else -> synonyms[n.emoji]?.let { words ->
                    if (words.any { it.startsWith(q) }) starts += n.emoji
                }
            }
        }
        return starts + contains
    }
}
