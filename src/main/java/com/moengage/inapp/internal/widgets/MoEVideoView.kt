/*
 * A VideoView that reports start and pause calls to an optional listener. It also offers helpers
 * to begin playback once the player is ready and to rewind.
 */
package com.moengage.inapp.internal.widgets

import android.content.Context
import android.widget.VideoView
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.listeners.VideoPlaybackListener

/** A VideoView that tells its VideoPlaybackListener when playback is started or paused. */
internal class MoEVideoView(private val sdkInstance: SdkInstance, context: Context) : VideoView(context) {

    private val tag = "InApp_8.3.1_MoEVideoView"
    /**
     * Null until set; start and pause calls made before then notify no one.
     */
    private var videoPlaybackListener: VideoPlaybackListener? = null

    fun setVideoPlaybackListener(listener: VideoPlaybackListener) {
        videoPlaybackListener = listener
    }

    override fun start() {
        super.start()
        // Called after super.start, so the listener sees playback already begun.
        videoPlaybackListener?.onStart()
    }

    override fun pause() {
        super.pause()
        videoPlaybackListener?.onPause()
    }

    fun onMediaPlayerReady() {
        sdkInstance.logger.log { "$tag onMediaPlayerReady() : will start playback" }
        // Goes through the overridden start, so the listener hears about it too.
        start()
    }

    fun resetCurrentPosition() {
        seekTo(0)
    }
}
