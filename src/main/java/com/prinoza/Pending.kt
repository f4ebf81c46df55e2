// Placeholders for declarations still being written; each goes when its real one lands. Not part of the finished app.
package com.prinoza

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow
import livekit.org.webrtc.VideoFrame
import livekit.org.webrtc.VideoSink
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
import java.nio.ByteBuffer

// [calls]
object CallRing {
    val ringing: Boolean get() = TODO("pending [calls]")
    fun start(context: Context, name: String, group: String?, visible: Boolean): Unit = TODO("pending [calls]")
    fun stop(context: Context): Unit = TODO("pending [calls]")
    fun quiet(context: Context): Unit = TODO("pending [calls]")
}

class FrameCountSink : VideoSink {
    override fun onFrame(frame: VideoFrame): Unit = TODO("pending [calls]")
}

object ToneDetector {
    fun toneIn(pcm: ByteBuffer, frames: Int, channels: Int, sampleRate: Int, hz: Double): Boolean = TODO("pending [calls]")
}

// [start]
@Composable
fun TernApp() { TODO("pending [start]") }

// [assist]
internal suspend fun SpeechModel.downloadModel(): Unit = TODO("pending [assist]")
