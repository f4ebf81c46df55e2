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

// [people]
fun LazyListScope.membersItems(
    standing: RoomStanding,
    space: SpaceView?,
    members: List<MemberView>,
    identities: List<RoomIdentity>,
    canEditPhoto: Boolean,
    c: TernColors,
    spaceId: String,
    roomPhoto: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    note: String?,
    profiles: Map<String, SpaceProfile>,
    blocked: List<String>,
    iAmAdmin: Boolean,
    replaceOffer: String?,
    onEditMe: () -> Unit,
    queueCount: Int,
    myRole: MemberRole,
    onOpenModeration: () -> Unit,
    onOpenRepair: () -> Unit,
    onShareInvite: (SpaceView) -> Unit,
    onShowQr: () -> Unit,
    onTakeOlderInvite: () -> Unit,
    onReplaceCode: () -> Unit,
    onClearChat: () -> Unit,
    onLeaveRoom: () -> Unit,
): Unit = TODO("pending [people]")
fun clearChat(spaceId: String, context: Context): Unit = TODO("pending [people]")
fun leaveRoom(spaceId: String, onClose: () -> Unit, setConfirm: (Boolean) -> Unit): Unit = TODO("pending [people]")
fun applyRefusal(refusal: MutableState<String>, result: Result<Unit>): Unit = TODO("pending [people]")
object engineApi {
    fun removeSpacePhoto(spaceId: String): Unit = TODO("pending [people]")
}
object TernError {
    fun message(e: Throwable): String = TODO("pending [people]")
}
@Composable fun RoomHeaderItem(room: SpaceView?, canEditPhoto: Boolean, c: TernColors, spaceId: String, pickRoomPhoto: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>, refusal: MutableState<String?>) { TODO("pending [people]") }
@Composable fun RemovedNoticeItem(standing: RoomStanding) { TODO("pending [people]") }
@Composable fun RoomNoticeItem(c: TernColors, notice: String) { TODO("pending [people]") }
@Composable fun MembersHeaderItem(members: List<MemberView>) { TODO("pending [people]") }
@Composable fun MembersFooterItem(standing: RoomStanding, iAmAdmin: Boolean, refusal: MutableState<String?>) { TODO("pending [people]") }
@Composable fun IdentitiesHeader() { TODO("pending [people]") }
@Composable fun IdentitiesFooter() { TODO("pending [people]") }
class MemberRowItems(
    members: List<MemberView>,
    profiles: Map<String, SpaceProfile>,
    blocked: List<String>,
    iAmAdmin: Boolean,
    room: SpaceView?,
    spaceId: String,
    refusal: MutableState<String?>,
    offerReplace: MutableState<String?>,
    editingMe: MutableState<Boolean>,
) : @Composable (Int) -> Unit {
    @Composable override fun invoke(index: Int) { TODO("pending [people]") }
}
class IdentityRowItems(identities: List<RoomIdentity>) : @Composable (Int) -> Unit {
    @Composable override fun invoke(index: Int) { TODO("pending [people]") }
}
class ShareQrItem(room: SpaceView?, showQr: MutableState<Boolean>, ctx: Context, olderShare: MutableState<Boolean>, confirmReplace: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable override fun invoke() { TODO("pending [people]") }
}
class ClearItem(confirmClear: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable override fun invoke() { TODO("pending [people]") }
}
class LeaveItem(c: TernColors, confirmLeave: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable override fun invoke() { TODO("pending [people]") }
}
@Composable fun ModLogEmptyItem(colors: TernColors) { TODO("pending [people]") }
@Composable fun ModLogRow(entry: ModLogEntry, colors: TernColors, ctx: Context) { TODO("pending [people]") }
@Composable fun ModLogExport(ctx: Context, roomName: String, signed: String) { TODO("pending [people]") }
fun triageCleanup(busy: Boolean): Unit = TODO("pending [people]")
suspend fun triageRequest(spaceId: String, reportId: String, setHint: (ModTriageHint) -> Unit, setFailed: (Boolean) -> Unit, setBusy: (Boolean) -> Unit): Unit = TODO("pending [people]")
fun moderationWriteMessage(e: Throwable): String = TODO("pending [people]")
class IdentityHeaderItem(mine: IdentityCard, c: TernColors, qr: Bitmap, context: Context, clipboard: ClipboardManager) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) { TODO("pending [people]") }
}
class IdentityActionsItem(
    context: Context,
    scanCamAsk: ManagedActivityResultLauncher<String, Boolean>,
    scanError: MutableState<String>,
    liveScan: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    takePhoto: ManagedActivityResultLauncher<Uri, Boolean>,
    captureUri: Uri,
    pickImage: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    pasting: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) { TODO("pending [people]") }
}
class EmptyContactsItem(c: TernColors) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) { TODO("pending [people]") }
}
class IdentityContactItem(contacts: List<ContactView>, c: TernColors, renaming: MutableState<ContactView?>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope, index: Int) { TODO("pending [people]") }
}
val identityLambda3: @Composable (LazyItemScope) -> Unit get() = TODO("pending [people]")
val identityLambda5: @Composable (LazyItemScope) -> Unit get() = TODO("pending [people]")
class SharePresenceChanged(sharePresence: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(on: Boolean): Unit = TODO("pending [people]")
}
fun readSharePresence(sharePresence: MutableState<Boolean>): Boolean = TODO("pending [people]")
fun readScannedCard(scanError: MutableState<String>, scanned: MutableState<Pair<ScannedCard, String>?>, raw: String): Unit = TODO("pending [people]")
fun readText(text: MutableState<String>): String = TODO("pending [people]")
fun readName(name: MutableState<String>): String = TODO("pending [people]")
fun readPetname(petname: MutableState<String>): String = TODO("pending [people]")
fun setText(text: MutableState<String>, value: String): Unit = TODO("pending [people]")
fun setName(name: MutableState<String>, value: String): Unit = TODO("pending [people]")
fun setPasting(pasting: MutableState<Boolean>, value: Boolean): Unit = TODO("pending [people]")
fun setRenaming(renaming: MutableState<ContactView?>, value: ContactView?): Unit = TODO("pending [people]")
fun setRefusal(refusal: MutableState<String>, value: String): Unit = TODO("pending [people]")
fun setError(error: MutableState<String>, value: String): Unit = TODO("pending [people]")

// [media]
object VoiceNote {
    val phase: State<VoicePhase> get() = TODO("pending [media]")
    fun start(context: Context): Unit = TODO("pending [media]")
    fun finish(): Unit = TODO("pending [media]")
    fun stop(): Unit = TODO("pending [media]")
    fun cancel(): Unit = TODO("pending [media]")
    fun discard(): Unit = TODO("pending [media]")
    fun send(spaceId: String, channelId: String, once: Boolean): Unit = TODO("pending [media]")
}
sealed class VoicePhase {
    data object Idle : VoicePhase()
    class Recording : VoicePhase() {
        val startedAtMs: Long get() = TODO("pending [media]")
    }
    class Review : VoicePhase() {
        val path: String get() = TODO("pending [media]")
        val durationMs: Long get() = TODO("pending [media]")
    }
}
object VoicePlayer {
    val playingPath: State<String?> get() = TODO("pending [media]")
    val speed: State<Float> get() = TODO("pending [media]")
    fun toggle(path: String): Unit = TODO("pending [media]")
    fun cycleSpeed(): Unit = TODO("pending [media]")
}
object Waveforms {
    fun cached(path: String): FloatArray? = TODO("pending [media]")
}
fun computeWaveform(path: String): FloatArray? = TODO("pending [media]")
fun saveImageToGallery(context: Context, path: String): Unit = TODO("pending [media]")
fun stickerShow(context: Context, source: String): Unit = TODO("pending [media]")
fun launchTakePhoto(context: Context, takePhoto: ManagedActivityResultLauncher<Uri, Boolean>, file: MutableState<java.io.File?>, uri: MutableState<Uri?>): Unit = TODO("pending [media]")
fun uprightCameraBitmap(context: Context, uri: Uri, bitmap: Bitmap): Bitmap = TODO("pending [media]")
val ViewOnceMedia.durationMs: Long get() = TODO("pending [media]")
