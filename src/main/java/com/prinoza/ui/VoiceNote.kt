package com.prinoza.ui

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.prinoza.TernStore
import com.prinoza.VoiceDecode
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/** Bars of a voice note's waveform, as VoiceContent draws them. */
internal const val WAVE_BARS = 30

/** The composer's voice note: none, recording since [Recording.startedAtMs], or recorded for review. */
sealed class VoicePhase {
    data object Idle : VoicePhase()
    class Recording(val startedAtMs: Long) : VoicePhase()
    class Review(val path: String, val durationMs: Long) : VoicePhase()
}

/**
 * The composer's voice note: recorded as AAC in .m4a (what VoiceDecode reads) while the voice
 * button is held, then reviewed in VoiceComposerBar and sent, or discarded.
 */
object VoiceNote {
    private val state = mutableStateOf<VoicePhase>(VoicePhase.Idle)
    val phase: State<VoicePhase> = state
    private var recorder: MediaRecorder? = null
    private var file: File? = null

    /** Starts recording into a fresh cache file; a note already recorded or recording is kept. */
    fun start(context: Context) {
        if (state.value != VoicePhase.Idle) return
        val f = File(context.cacheDir, "voice-${System.nanoTime()}.m4a")
        val r = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()
        val started = runCatching {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioSamplingRate(44_100)
            r.setAudioEncodingBitRate(64_000)
            r.setOutputFile(f.path)
            r.prepare()
            r.start()
        }.isSuccess
        if (!started) {
            r.release()
            f.delete()
            return
        }
        recorder = r
        file = f
        state.value = VoicePhase.Recording(System.currentTimeMillis())
    }

    /** The voice button was let go: a recording still running stops for review. */
    fun finish() {
        if (state.value is VoicePhase.Recording) stop()
    }

    /** Stops the recording and keeps it for review; one too short to hold any sound is dropped. */
    fun stop() {
        val rec = state.value as? VoicePhase.Recording ?: return
        val r = recorder ?: return
        val recorded = runCatching { r.stop() }.isSuccess
        r.release()
        recorder = null
        val f = file
        if (!recorded || f == null) return discard()
        state.value = VoicePhase.Review(f.path, System.currentTimeMillis() - rec.startedAtMs)
    }

    fun cancel() = discard()

    /** Drops the note, recording or recorded, and its file. */
    fun discard() {
        recorder?.let {
            runCatching { it.stop() }
            it.release()
        }
        recorder = null
        file?.let {
            if (VoicePlayer.playingPath.value == it.path) VoicePlayer.toggle(it.path)
            it.delete()
        }
        file = null
        state.value = VoicePhase.Idle
    }

    /** Sends the recorded note (view-once when [once]) and clears the composer. */
    fun send(spaceId: String, channelId: String, once: Boolean) {
        val rec = state.value as? VoicePhase.Review ?: return
        runCatching { File(rec.path).readBytes() }.getOrNull()?.let {
            if (once) TernStore.sendViewOnce(spaceId, it, "audio/m4a", rec.durationMs, channelId)
            else TernStore.sendVoice(spaceId, it, rec.durationMs, channelId)
        }
        discard()
    }
}

/** Plays one voice note at a time, at 1×, 1.5× or 2×. */
object VoicePlayer {
    private val playing = mutableStateOf<String?>(null)
    val playingPath: State<String?> = playing
    private val rate = mutableStateOf(1f)
    val speed: State<Float> = rate
    private var player: MediaPlayer? = null

    /** Plays [path]; the note playing stops first, and tapping it again only stops it. */
    fun toggle(path: String) {
        val was = playing.value
        release()
        if (was == path) return
        val p = MediaPlayer()
        val started = runCatching {
            p.setDataSource(path)
            p.prepare()
            p.setOnCompletionListener { if (player === it) release() }
            p.start()
            p.playbackParams = p.playbackParams.setSpeed(rate.value)
        }.isSuccess
        if (!started) return p.release()
        player = p
        playing.value = path
    }

    fun cycleSpeed() {
        rate.value = when (rate.value) {
            1f -> 1.5f
            1.5f -> 2f
            else -> 1f
        }
        player?.let { p -> runCatching { p.playbackParams = p.playbackParams.setSpeed(rate.value) } }
    }

    private fun release() {
        player?.release()
        player = null
        playing.value = null
    }
}

/** Waveforms computed so far, by the voice note's path. */
object Waveforms {
    internal val byPath = ConcurrentHashMap<String, FloatArray>()

    fun cached(path: String): FloatArray? = byPath[path]
}

/**
 * The waveform of the voice note at [path] from its PCM (VoiceDecode): the peak of each of
 * [WAVE_BARS] equal stretches, the loudest 1. Null when the note doesn't decode.
 */
fun computeWaveform(path: String): FloatArray? {
    val pcm = VoiceDecode.toPcm16(path) ?: return null
    val n = pcm.size / 2
    val bars = FloatArray(WAVE_BARS) { i ->
        var peak = 0
        for (s in i * n / WAVE_BARS until (i + 1) * n / WAVE_BARS) {
            peak = maxOf(peak, abs((pcm[2 * s].toInt() and 0xff) or (pcm[2 * s + 1].toInt() shl 8)))
        }
        peak.toFloat()
    }
    val loudest = bars.max()
    if (loudest > 0f) for (i in bars.indices) bars[i] /= loudest
    Waveforms.byPath[path] = bars
    return bars
}
