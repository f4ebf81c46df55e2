/*
 * Renders one row of the chat message list for a given index. A day label is drawn above the
 * message when it starts a new day, followed by a full message bubble, an album bubble, or nothing
 * for a folded album member. The bubble callbacks write into shared MutableState holders for
 * reply, edit, forward, draft, thread, emoji and sticker state. A tap inside a row therefore
 * changes state that the surrounding screen reads.
 */
package com.prinoza.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.MessageView
import uniffi.tern_mobile.ThreadMark

/** The list body: a composable per message, with day separators and
 * album collapse. */
internal class ChatScreenItemLambda(
    private val items: List<MessageView>,
    private val feed: List<MessageView>,
    private val albumOf: Map<String, AlbumRole>,
    private val spaceId: String,
    private val marks: Map<String, ThreadMark>,
    private val quick: List<String>,
    private val channelId: MutableState<String>,
    private val ctx: Context,
    private val c: TernColors,
    private val highlightId: MutableState<String?>,
    private val emojiTick: MutableState<Int>,
    private val emojiFor: MutableState<String?>,
    private val replyTo: MutableState<MessageView?>,
    private val editing: MutableState<MessageView?>,
    private val forwarding: MutableState<MessageView?>,
    private val draft: MutableState<String>,
    private val threadRoot: MutableState<ThreadMark?>,
    private val stickerSource: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val m = items[index]
        // The previous entry is taken from feed at index minus one. For index 0, getOrNull(-1)
        // yields null, so prevSame is false and the first row always gets a day label.
        val prevSame = feed.getOrNull(index - 1)?.let {
            ListStamp.sameDay(it.sentAt, m.sentAt)
        } ?: false
        if (!prevSame) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = TernSpace.s2),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    ListStamp.dayLabel(ctx, m.sentAt),
                    Modifier
                        .clip(RoundedCornerShape(TernRadius.pill))
                        .background(c.surface)
                        .padding(
                            horizontal = TernSpace.s3,
                            vertical = TernSpace.s1,
                        ),
                    color = c.textMuted,
                    style = TernTheme.type.labelSmall,
                )
            }
        }
        // A message with no entry in albumOf renders as an ordinary bubble. The First role of an
        // album draws the whole group, and any other role draws nothing, so each album appears
        // once.
        when (val role = albumOf[m.id]) {
            null -> Bubble(
                m, spaceId, channelId.value, marks[m.id],
                highlightId.value == m.id, quick,
                { id, emoji ->
                    reactSend(spaceId, channelId.value, id, emoji)
                    // After the reaction is sent, this counter is bumped so anything reading
                    // emojiTick sees a change.
                    emojiTick.value++
                },
                { id -> emojiFor.value = id },
                { msg ->
                    replyTo.value = msg
                    // Replying and editing exclude each other, so choosing reply clears any edit
                    // in progress.
                    editing.value = null
                },
                { msg -> forwarding.value = msg },
                { msg ->
                    editing.value = msg
                    // Starting an edit clears any pending reply and loads the text returned by
                    // textOf for this message into the draft.
                    replyTo.value = null
                    draft.value = textOf(msg)
                },
                {
                    // Marks the channel read using the id this callback receives, with an empty
                    // completion block.
                    markChannelRead(
                        spaceId, it
                    ) { }
                },
                { id -> threadRoot.value = marks[id] },
                {
                    // Stores the sticker source in shared state, then shows it through stickerShow
                    // using the same context.
                    stickerSource.value = it
                    stickerShow(ctx, it)
                },
            )

            is AlbumRole.First -> AlbumBubble(role.group, m.mine)
            else -> Unit // album member folded into First's bubble
        }
    }
}
