package com.prinoza.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager

import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.prinoza.ui.theme.TernColors

import uniffi.tern_mobile.ContactView
import uniffi.tern_mobile.IdentityCard

/**
 * Builds the identity screen's lazy list. Every launcher and state the items need is held here and
 * handed down to them.
 */
private class IdentityListContent(
    private val contacts: List<ContactView>,
    private val mine: IdentityCard,
    private val c: TernColors,
    private val qr: Bitmap,
    private val context: Context,
    private val clipboard: ClipboardManager,
    private val scanCamAsk: ManagedActivityResultLauncher<String, Boolean>,
    private val scanError: MutableState<String>,
    private val liveScan: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    private val takePhoto: ManagedActivityResultLauncher<Uri, Boolean>,
    private val captureUri: Uri,
    private val pickImage: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val pasting: MutableState<Boolean>,
    private val renaming: MutableState<ContactView?>,
    private val sharePresence: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // Items appear in call order: header, actions, contacts, then the presence switch last.
        p1.item(content = IdentityHeaderItem(mine, c, qr, context, clipboard))
        p1.item(content = IdentityActionsItem(context, scanCamAsk, scanError, liveScan, takePhoto, captureUri, pickImage, pasting))
        p1.item(content = identityLambda3)
        // The placeholder is added in addition to the contact items. With an empty list,
        // items(count = 0) adds nothing, so only the placeholder shows.
        if (contacts.isEmpty()) {
            p1.item(content = EmptyContactsItem(c))
        }
        // One row per contact. All rows share the same renaming state.
        p1.items(count = contacts.size, itemContent = IdentityContactItem(contacts, c, renaming))
        p1.item(content = identityLambda5)
        p1.item(content = IdentityPresenceItem(c, sharePresence))
    }
}
