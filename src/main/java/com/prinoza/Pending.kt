// Placeholders for declarations still being written; each goes when its real one lands. Not part of the finished app.
package com.prinoza

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow
import uniffi.tern_mobile.ContactView
import uniffi.tern_mobile.IdentityCard
import uniffi.tern_mobile.MemberRole
import uniffi.tern_mobile.MemberView
import uniffi.tern_mobile.ModCase
import uniffi.tern_mobile.ModGround
import uniffi.tern_mobile.ModLogEntry
import uniffi.tern_mobile.ModOutcome
import uniffi.tern_mobile.RoomIdentity
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.ScannedCard

// [rooms]
object RoomStore {
    val pendingJoinCode: MutableStateFlow<String?> get() = TODO("pending [rooms]")
    val sharePresence: Boolean get() = TODO("pending [rooms]")
    fun init(context: Context): Unit = TODO("pending [rooms]")
    fun reason(error: Throwable): String = TODO("pending [rooms]")
    fun roomStanding(spaceId: String): RoomStanding = TODO("pending [rooms]")
    fun memberList(spaceId: String): List<MemberView> = TODO("pending [rooms]")
    fun memberName(spaceId: String, did: String): String = TODO("pending [rooms]")
    fun myRole(spaceId: String): MemberRole = TODO("pending [rooms]")
    fun roomIdentities(spaceId: String): List<RoomIdentity> = TODO("pending [rooms]")
    fun setMemberRole(spaceId: String, member: String, role: MemberRole): Result<Unit> = TODO("pending [rooms]")
    fun removeMember(spaceId: String, member: String): Result<Unit> = TODO("pending [rooms]")
    fun replaceInviteCode(spaceId: String): Result<String> = TODO("pending [rooms]")
    fun resetRoomKeys(spaceId: String): Result<Unit> = TODO("pending [rooms]")
    fun setMySpaceProfile(spaceId: String, nickname: String, statusNote: String): Result<Unit> = TODO("pending [rooms]")
    // The last two are passed positionally as "" by their one caller (IdentityScreen); names unknown.
    fun setSpaceProfile(spaceId: String, nickname: String, statusNote: String, extra1: String, extra2: String): Result<Unit> = TODO("pending [rooms]")
    fun myIdentityCard(): IdentityCard? = TODO("pending [rooms]")
    fun contacts(): List<ContactView> = TODO("pending [rooms]")
    fun addContact(card: String, petname: String, replacing: String? = null): Result<ContactView> = TODO("pending [rooms]")
    fun renameContact(fingerprint: String, petname: String): Result<Unit> = TODO("pending [rooms]")
    fun previewCard(card: String): Result<ScannedCard> = TODO("pending [rooms]")
    fun addRoomFromCard(card: String): Result<Unit> = TODO("pending [rooms]")
    fun presenceBeat(spaceId: String): Unit = TODO("pending [rooms]")
    fun presenceLeave(spaceId: String): Unit = TODO("pending [rooms]")
    fun heartbeatSecs(): Long = TODO("pending [rooms]")
    fun moderationQueue(spaceId: String): List<ModCase> = TODO("pending [rooms]")
    fun moderationCases(spaceId: String): List<ModCase> = TODO("pending [rooms]")
    fun myModeration(spaceId: String): List<ModCase> = TODO("pending [rooms]")
    fun moderationLog(spaceId: String): List<ModLogEntry> = TODO("pending [rooms]")
    fun transparencyExport(spaceId: String): String? = TODO("pending [rooms]")
    fun activeActionAgainstMe(spaceId: String): ModCase? = TODO("pending [rooms]")
    fun actOnReport(spaceId: String, reportId: String, outcome: ModOutcome, ground: ModGround, rule: String, facts: String): Result<Unit> = TODO("pending [rooms]")
    fun reverseDecision(spaceId: String, reportId: String, facts: String): Result<Unit> = TODO("pending [rooms]")
    fun appealDecision(spaceId: String, reportId: String, note: String): Result<Unit> = TODO("pending [rooms]")
    fun answerAppeal(spaceId: String, reportId: String, grant: Boolean, facts: String): Result<Unit> = TODO("pending [rooms]")
}

fun Presence.hide(): Unit = TODO("pending [rooms]")

// [people]
class TernCaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TODO("pending [people]")
    }
}

// [start]
@Composable
fun TernApp() { TODO("pending [start]") }

// [assist]
internal suspend fun SpeechModel.downloadModel(): Unit = TODO("pending [assist]")
