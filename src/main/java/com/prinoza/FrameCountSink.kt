package com.prinoza

import livekit.org.webrtc.VideoFrame
import livekit.org.webrtc.VideoSink
import java.util.concurrent.atomic.AtomicLong

/** A renderer on a remote camera that draws nothing and only counts the frames that arrive. */
class FrameCountSink : VideoSink {
    val frames = AtomicLong(0)

    override fun onFrame(frame: VideoFrame) {
        frames.incrementAndGet()
    }
}
