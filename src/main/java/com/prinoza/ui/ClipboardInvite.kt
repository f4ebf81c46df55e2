package com.prinoza.ui

import android.content.ClipboardManager
import android.content.Context
import uniffi.tern_mobile.InviteLinkView
import uniffi.tern_mobile.parseInviteLink

// The invite link on the clipboard, for InviteClipboardOffer.
object ClipboardInvite {
    /**
     * The copied text and what it invites to, when the clipboard holds an invite link whose code
     * is none of [codes] (the rooms already here); null otherwise.
     */
    fun peek(context: Context, codes: List<String>): Pair<String, InviteLinkView>? {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val text = cm.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)
            ?.coerceToText(context)?.toString()?.trim() ?: return null
        // Only a link: a bare word on the clipboard is not an invite.
        if (!InviteText.looksLikeLink(text)) return null
        val view = runCatching { parseInviteLink(text) }.getOrNull() ?: return null
        if (codes.any { InviteText.sameCode(it, view.code) }) return null
        return text to view
    }
}
