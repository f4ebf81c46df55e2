/*
 * Provides diagnostic hooks for a LiveKit call. beep is an AudioBufferCallback on the capture path
 * that overwrites outgoing PCM with a gated 1 kHz tone. listen is an AudioTrackSink on playout
 * that counts frames and asks ToneDetector whether each frame holds 440 Hz. Both do nothing unless
 * enabled is set. summary reads the AtomicLong counters and reset zeroes them, leaving the beep's
 * phase and sample clock running.
 */
package com.prinoza

import android.media.AudioFormat
import io.livekit.android.audio.AudioBufferCallback
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.sin
import livekit.org.webrtc.AudioTrackSink

/**
 * Call audio probe. While enabled, outgoing capture buffers are replaced with a 1 kHz beep,
 * and incoming playout frames are counted along with those carrying a 440 Hz tone, so a
 * call dump can tell which audio leg is broken.
 */
object CallAudioProbe {

    @Volatile var enabled = false

    const val OUT_HZ = 1000.0   // beep written into the outgoing audio
    const val IN_HZ = 440.0     // tone looked for in the incoming audio

    /**
     * Carried across buffers so the beep stays continuous and its on/off gate keeps time between
     * callbacks.
     */
    @Volatile private var phase = 0.0
    @Volatile private var sampleClock = 0L

    val txBuffers = AtomicLong(0)   // capture buffers overwritten with the beep
    val rxFrames = AtomicLong(0)    // remote PCM frames delivered to the deep tap
    val rxTone = AtomicLong(0)      // ...on which the 440 Hz tone was detected

    /** Overwrite outgoing 16-bit capture buffers with 1 kHz bursts: 0.3 s on, 0.2 s off. */
    val beep = object : AudioBufferCallback {
        override fun onBuffer(
            buffer: ByteBuffer,
            audioFormat: Int,
            channelCount: Int,
            sampleRate: Int,
            bytesRead: Int,
            captureTimeNs: Long,
        ): Long {
            if (enabled && audioFormat == AudioFormat.ENCODING_PCM_16BIT && sampleRate > 0) {
                val channels = channelCount.coerceAtLeast(1)
                // The duplicate leaves the caller's position and limit untouched, and the order is
                // set to match 16-bit little-endian PCM.
                val dup = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
                // Samples of all channels are interleaved per frame: 960 bytes of stereo give 960
                // / 2 / 2 = 240 frames.
                val frames = bytesRead / 2 / channels
                // 0.5 s period, of which the first 0.3 s carries the tone
                val period = sampleRate / 2
                val onSamples = sampleRate * 3 / 10
                val w = 2.0 * Math.PI * OUT_HZ / sampleRate
                var clock = sampleClock
                var ph = phase
                for (i in 0 until frames) {
                    // Amplitude 8000 stays well inside the 16-bit range; the same sample is
                    // written to every channel at absolute offsets.
                    val s = (if (clock % period < onSamples) 8000.0 * sin(ph) else 0.0).toInt().toShort()
                    for (c in 0 until channels) dup.putShort((i * channels + c) * 2, s)
                    // Wrapping keeps the phase small so its precision does not degrade over a long
                    // call.
                    ph += w; if (ph > 2.0 * Math.PI) ph -= 2.0 * Math.PI
                    clock++
                }
                sampleClock = clock
                phase = ph
                txBuffers.incrementAndGet()
            }
            // The capture timestamp is returned unchanged.
            return captureTimeNs
        }
    }

    /** Deep tap on the playout track: counts frames and those carrying the 440 Hz tone. */
    val listen = AudioTrackSink { audioData, bitsPerSample, sampleRate, numberOfChannels, numberOfFrames, _ ->
        if (enabled && bitsPerSample == 16 && numberOfFrames > 0 && sampleRate > 0) {
            rxFrames.incrementAndGet()
            val dup = audioData.duplicate().order(ByteOrder.LITTLE_ENDIAN)
            val channels = numberOfChannels.coerceAtLeast(1)
            // Frames and tone hits are counted separately, so their ratio shows how much of the
            // incoming audio carried the tone.
            if (ToneDetector.toneIn(dup, numberOfFrames, channels, sampleRate, IN_HZ))
                rxTone.incrementAndGet()
        }
    }

    fun reset() { txBuffers.set(0); rxFrames.set(0); rxTone.set(0) }

    fun summary() =
        "probe=${if (enabled) "on" else "off"} txBeepBuffers=${txBuffers.get()} " +
            "rxFrames=${rxFrames.get()} rxTone440=${rxTone.get()}"

}
