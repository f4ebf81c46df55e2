package com.prinoza

import java.nio.ByteBuffer
import kotlin.math.PI
import kotlin.math.cos

/** Finds one tone in a frame of 16-bit PCM (the first channel), by the Goertzel filter. */
object ToneDetector {
    /** Share of the frame's energy that must lie at the tone for it to count as present. */
    const val MIN_SHARE = 0.4

    /** [buf] holds [frames] interleaved frames of [channels] little-endian 16-bit samples. */
    fun toneIn(buf: ByteBuffer, frames: Int, channels: Int, sampleRate: Int, hz: Double): Boolean {
        val coeff = 2.0 * cos(2.0 * PI * hz / sampleRate)
        var s1 = 0.0
        var s2 = 0.0
        var energy = 0.0
        for (i in 0 until frames) {
            val at = i * channels * 2
            if (at + 2 > buf.limit()) break
            val x = buf.getShort(at).toDouble()
            energy += x * x
            val s = x + coeff * s1 - s2
            s2 = s1
            s1 = s
        }
        if (energy == 0.0) return false
        // The tone's power over the frame, scaled to compare with the frame's energy (a pure tone
        // gives a share near 1).
        val power = s1 * s1 + s2 * s2 - coeff * s1 * s2
        return power * 2.0 / frames / energy >= MIN_SHARE
    }
}
