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

// [people]
class TernCaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TODO("pending [people]")
    }
}
