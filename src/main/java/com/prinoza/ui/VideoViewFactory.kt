/*
 * Creates a VideoView for the given path, attaches media controls and starts playback at once.
 * When playback completes, it sets playingState to false.
 */
package com.prinoza.ui

import android.content.Context
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.runtime.MutableState

private class VideoViewFactory(
    private val path: String,
    private val playingState: MutableState<Boolean>,
) : Function1<Context, VideoView> {
    override fun invoke(ctx: Context): VideoView {
        val view = VideoView(ctx)
        val controller = MediaController(ctx)
        // The controller is anchored to the view, so its controls are positioned over the video.
        controller.setAnchorView(view)
        view.setMediaController(controller)
        view.setVideoPath(path)
        view.setOnCompletionListener { playingState.value = false }
        view.start()
        return view
    }
}
