// Placeholders for declarations still being written; each goes when its real one lands. Not part of the finished app.
package com.prinoza.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.prinoza.ModelDownload
import com.prinoza.SpeechModel
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernColors
import uniffi.tern_mobile.AgentActionView
import uniffi.tern_mobile.AgentDelegationView
import uniffi.tern_mobile.AgentIdentityCard
import uniffi.tern_mobile.AgentPolicyView
import uniffi.tern_mobile.BoardEntry
import uniffi.tern_mobile.BoardKind
import uniffi.tern_mobile.BoardSuggestion
import uniffi.tern_mobile.ContactView
import uniffi.tern_mobile.HouseholdBoard
import uniffi.tern_mobile.IdentityCard
import uniffi.tern_mobile.InviteLinkView
import uniffi.tern_mobile.MemberRole
import uniffi.tern_mobile.MemberView
import uniffi.tern_mobile.MessageView
import uniffi.tern_mobile.ModLogEntry
import uniffi.tern_mobile.ModTriageHint
import uniffi.tern_mobile.PurchaseAvailability
import uniffi.tern_mobile.PurchasePreviewView
import uniffi.tern_mobile.PurchaseReceiptView
import uniffi.tern_mobile.PurchaseResultView
import uniffi.tern_mobile.RoomIdentity
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.ScannedCard
import uniffi.tern_mobile.SpaceProfile
import uniffi.tern_mobile.SpaceView
import uniffi.tern_mobile.ThreadMark
import uniffi.tern_mobile.ViewOnceMedia


// [start]
object ClipboardInvite {
    fun peek(context: Context, codes: List<String>): Pair<String, InviteLinkView>? = TODO("pending [start]")
    fun sameCode(a: String, b: String): Boolean = TODO("pending [start]")
}
