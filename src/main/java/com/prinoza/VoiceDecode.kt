package com.prinoza

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.ByteArrayOutputStream
import java.nio.ByteOrder

/**
 * Decodes a voice note (the app records AAC in .m4a) to what the core's transcriber takes:
 * 16-bit little-endian PCM, mono, at [SAMPLE_RATE].
 */
object VoiceDecode {
    const val SAMPLE_RATE = 16_000

    private const val TIMEOUT_US = 10_000L

    /** The note at [path] as PCM; null when it holds no audio track or does not decode. */
    fun toPcm16(path: String): ByteArray? = runCatching { decode(path) }.getOrNull()

    private fun decode(path: String): ByteArray? {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return null
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            var rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            var float = false
            val mono = FloatList()
            val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            try {
                codec.configure(format, null, null, 0)
                codec.start()
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                while (true) {
                    if (!inputDone) {
                        val i = codec.dequeueInputBuffer(TIMEOUT_US)
                        if (i >= 0) {
                            val n = extractor.readSampleData(codec.getInputBuffer(i)!!, 0)
                            if (n < 0) {
                                codec.queueInputBuffer(i, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                codec.queueInputBuffer(i, 0, n, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val o = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        val out = codec.outputFormat
                        rate = out.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        channels = out.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        float = out.containsKey(MediaFormat.KEY_PCM_ENCODING) &&
                            out.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_FLOAT
                    } else if (o >= 0) {
                        val buf = codec.getOutputBuffer(o)!!.order(ByteOrder.LITTLE_ENDIAN)
                        buf.position(info.offset)
                        buf.limit(info.offset + info.size)
                        // Interleaved frames; the channels of each frame are averaged to one.
                        val frames = info.size / (channels * if (float) 4 else 2)
                        repeat(frames) {
                            var sum = 0f
                            repeat(channels) { sum += if (float) buf.getFloat() else buf.getShort() / 32768f }
                            mono.add(sum / channels)
                        }
                        codec.releaseOutputBuffer(o, false)
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                    }
                }
                codec.stop()
            } finally {
                codec.release()
            }
            return resample(mono, rate)
        } finally {
            extractor.release()
        }
    }

    /** Linear interpolation from [rate] to [SAMPLE_RATE], written as 16-bit little-endian. */
    private fun resample(src: FloatList, rate: Int): ByteArray {
        val n = (src.size.toLong() * SAMPLE_RATE / rate).toInt()
        val out = ByteArrayOutputStream(n * 2)
        for (i in 0 until n) {
            val at = i.toDouble() * rate / SAMPLE_RATE
            val j = at.toInt()
            val a = src[j]
            val b = if (j + 1 < src.size) src[j + 1] else a
            val v = (a + (b - a) * (at - j).toFloat()).coerceIn(-1f, 1f)
            val s = (v * 32767f).toInt()
            out.write(s and 0xff)
            out.write((s shr 8) and 0xff)
        }
        return out.toByteArray()
    }

    /** A growable list of samples without boxing. */
    private class FloatList {
        private var a = FloatArray(16_384)
        var size = 0
            private set

        fun add(v: Float) {
            if (size == a.size) a = a.copyOf(size * 2)
            a[size++] = v
        }

        operator fun get(i: Int): Float = a[i]
    }
}
