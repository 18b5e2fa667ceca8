/*
 * Builds the video nudge view: it resolves the campaign's video to a local URI, reads the video's
 * size and audio track, and sizes a video view inside a FrameLayout according to the current
 * display size. An overlay controller with play/pause, optional mute/unmute and display-size
 * buttons sits above the video and starts hidden. The MediaPlayer is only captured in the prepared
 * callback, so volume changes depend on that callback having run first. Sizes are worked out
 * twice: once from file metadata when the view is built, and again from the player's own video
 * size once it is prepared.
 */
package com.moengage.inapp.internal.engine.nudges

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.engine.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.listeners.VideoPlaybackListener
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.MediaMeta
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.widgets.MoEVideoView

/**
 * This builder creates a widget that plays the video
 *
 * Supports following actions
 * *  pause
 * *  play
 * *  mute
 * *  unmute
 * *  transitioning between fullscreen and minimised state
 */
internal class VideoNudgeBuilder(
    context: Context,
    sdkInstance: SdkInstance,
    viewCreationMeta: ViewCreationMeta,
    payload: NativeCampaignPayload,
    private val mediaManager: InAppFileManager,
    scale: Float,
    private val inAppWidget: InAppWidget
) : ResizeableNudgeBuilder(sdkInstance, context, viewCreationMeta, payload, scale) {

    /**
     * Created along with the builder and reused by createView and the controller listeners, so
     * every button acts on this one view.
     */
    private val videoView = MoEVideoView(sdkInstance, context)
    /**
     * Assigned only inside the prepared listener; updateVolume reads it, so calling that earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaPlayer: MediaPlayer

    private val tag = "InApp_8.3.1_VideoNudgeBuilder"

    override fun createView(
        parentOrientation: Orientation,
        primaryContainerLayout: RelativeLayout,
        toExclude: ViewDimension
    ): View {

        sdkInstance.logger.log {
            "$tag createView() : Will create video widget: $inAppWidget"
        }

        val primaryContainerStyle = getPrimaryContainerStyle()
        currentDisplaySize = getDisplaySize()

        val primaryContainer = FrameLayout(context)

        // A null content URL falls back to an empty string. A null URI from the file manager
        // aborts view creation with VideoNotFoundException.
        val videoUri = mediaManager.getVideoFromUrl(inAppWidget.component.content ?: "",
            payload.campaignId)
            ?: throw VideoNotFoundException(
                "Error while fetching video from url: ${inAppWidget.component.content}"
            )

        sdkInstance.logger.log {
            "$tag createView(): videoUri: $videoUri"
        }

        videoView.setVideoURI(videoUri)
        // Throws CouldNotCreateViewException when the width or height can't be read, so no view is
        // built for unreadable media.
        val videoMetaData = getVideoMeta(videoUri)

        val viewDimension = getViewDimensionsFromPercentage(
                viewCreationMeta.deviceDimensions, primaryContainerStyle)

        sdkInstance.logger.log {
            "$tag createView(): Campaign Dimension: $viewDimension"
        }
        sdkInstance.logger.log {
            "$tag createView(): Video Dimension: ${videoMetaData.dimension}"
        }

        // Height keeps the video's aspect ratio using integer division. For example, a 1080 px
        // width and a 1920x1080 video give 1080 * 1080 / 1920 = 607. Fullscreen first replaces the
        // width with the fullscreen width, while minimised keeps the percentage-based width. Any
        // other size leaves the percentage dimensions as they are.
        when (currentDisplaySize) {
            DisplaySize.FULLSCREEN -> {
                val fullScreenViewDimension = getFullScreenViewDimension(primaryContainerStyle)
                sdkInstance.logger.log {
                    "$tag createView(): fullScreen dimension: $fullScreenViewDimension"
                }
                viewDimension.width = fullScreenViewDimension.width
                viewDimension.height = viewDimension.width * videoMetaData.dimension.height /
                        videoMetaData.dimension.width
            }
            DisplaySize.MINIMISED -> {
                sdkInstance.logger.log {
                    "$tag createView(): setting displaySize: minimised"
                }
                viewDimension.height = viewDimension.width * videoMetaData.dimension.height /
                        videoMetaData.dimension.width
            }
            else -> {
                // do nothing
            }
        }

        sdkInstance.logger.log {
            "$tag createView(): final computed dimension: $viewDimension"
        }

        // The excluded width is taken off only here, before layout. The prepared listener adds it
        // back for the minimised case.
        viewDimension.width = viewDimension.width - toExclude.width
        val layoutParams = FrameLayout.LayoutParams(viewDimension.width, viewDimension.height)
        layoutParams.gravity = Gravity.CENTER
        videoView.layoutParams = layoutParams
        primaryContainer.addView(videoView)

        val videoController = getVideoController(
            primaryContainerLayout = primaryContainerLayout,
            videoContainer = primaryContainer,
            meta = videoMetaData,
            size = currentDisplaySize
        )

        videoView.setOnPreparedListener { mediaPlayer ->
            sdkInstance.logger.log {
                "$tag createView(): onPrepareListener(): " +
                        "currentPosition= ${mediaPlayer.currentPosition} " +
                        "videoHeight= ${mediaPlayer.videoHeight} " +
                        "videoWidth= ${mediaPlayer.videoWidth} " +
                        "aspectRatio= ${mediaPlayer.videoWidth.toFloat() / mediaPlayer.videoHeight}"
            }

            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)

            this.mediaPlayer = mediaPlayer
            updateVolume(!videoMetaData.hasAudio)
            showMediaController(videoController, true)

            when (currentDisplaySize) {
                DisplaySize.FULLSCREEN -> {
                    val fullScreenViewDimension = getFullScreenViewDimension(primaryContainerStyle)
                    videoView.layoutParams.width = fullScreenViewDimension.width
                    videoView.layoutParams.height =
                        fullScreenViewDimension.width * mediaPlayer.videoHeight /
                                mediaPlayer.videoWidth

                    sdkInstance.logger.log {
                        "$tag createView(): onPrepareListener(): fullscreen dimensions: " +
                                fullScreenViewDimension
                    }
                }
                DisplaySize.MINIMISED -> {
                    videoView.layoutParams.width = viewDimension.width + toExclude.width
                    videoView.layoutParams.height = viewDimension.height
                    sdkInstance.logger.log {
                        "$tag createView(): onPrepareListener(): minimised dimensions: $viewDimension"
                    }
                }
                else -> {
                    // do nothing
                }
            }

            videoView.onMediaPlayerReady()
        }

        // Tapping anywhere on the video brings the controller back.
        primaryContainer.setOnClickListener {
            showMediaController(videoController, true)
        }

        // At the end of the video it pauses and rewinds, so the next start replays from the
        // beginning.
        videoView.setOnCompletionListener {
            sdkInstance.logger.log {
                "$tag createView(): setOnCompletion(): "
            }
            videoView.pause()
            videoView.resetCurrentPosition()
            showMediaController(videoController, false)
        }

        // Added after the video view so the controller draws on top of it.
        primaryContainer.addView(videoController)

        // These are LinearLayout params, so the weight and gravity only apply when the container
        // is placed in a LinearLayout.
        val layoutParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParam.weight = 0.9f
        layoutParam.gravity = Gravity.CENTER
        primaryContainer.layoutParams = layoutParam

        sdkInstance.logger.log {
            "$tag createView() : created widget: $inAppWidget"
        }
        return primaryContainer
    }

    /**
     * Builds the overlay that holds the playback, audio and display-size buttons. Its visibility
     * is left to showMediaController, so it starts GONE.
     */
    private fun getVideoController(primaryContainerLayout: RelativeLayout, videoContainer: FrameLayout,
                                   meta: MediaMeta, size: DisplaySize):
            FrameLayout {
        sdkInstance.logger.log {
            "$tag getVideoController() : Will create video controller"
        }
        val videoController = FrameLayout(context)
        // The names are the reverse of the icons: this button shows the play icon and starts
        // playback, and playController below shows the pause icon and pauses. Both start GONE
        // until the playback listener picks one.
        val pauseController = getControllerButton(Gravity.CENTER, R.drawable.moengage_inapp_play)
        pauseController.setOnClickListener {
            videoView.start()
        }
        pauseController.visibility = View.GONE
        videoController.addView(pauseController)

        val playController = getControllerButton(Gravity.CENTER, R.drawable.moengage_inapp_pause)
        playController.setOnClickListener {
            videoView.pause()
        }
        playController.visibility = View.GONE
        videoController.addView(playController)

        // Each callback checks the real playing state and ignores the event if they differ. So
        // onStart only shows the pause-icon button while the video is actually playing, and
        // onPause only shows the play-icon button once it has stopped.
        videoView.setVideoPlaybackListener(object : VideoPlaybackListener {
            override fun onStart() {
                if (!videoView.isPlaying) {
                    return
                }

                pauseController.visibility = View.GONE
                playController.visibility = View.VISIBLE
            }

            override fun onPause() {
                if (videoView.isPlaying) {
                    return
                }

                playController.visibility = View.GONE
                pauseController.visibility = View.VISIBLE
            }
        })

        // Audio buttons are only added when the metadata reports an audio track, in the
        // bottom-start corner. They are never created for silent videos.
        if (meta.hasAudio) {
            val muteController =
                    getControllerButton(Gravity.BOTTOM or Gravity.START, R.drawable.moengage_inapp_mute)
            val unmuteController =
                    getControllerButton(Gravity.BOTTOM or Gravity.START, R.drawable.moengage_inapp_unmute)
            // Each button changes the player volume first and then switches which of the two
            // buttons shows.
            muteController.setOnClickListener {
                updateVolume(true)
                handleAudioController(true, muteController, unmuteController)
            }

            unmuteController.setOnClickListener {
                updateVolume(false)
                handleAudioController(false, muteController, unmuteController)
            }

            videoController.addView(muteController)
            videoController.addView(unmuteController)
            // Sets the starting state to unmuted, which matches the prepared listener calling
            // updateVolume(false) for videos with audio.
            handleAudioController(false, muteController, unmuteController)
        }

        // Gets both containers, the media dimension and the current size, so the inherited logic
        // can resize between fullscreen and minimised.
        attachDisplaySizeControllers(primaryContainerLayout, videoContainer, meta.dimension,
            size, videoController, videoView)

        //TODO hide controllers if it does not fit in the view.
        //TODO check for change in orientation
        val layoutParam = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParam.gravity = Gravity.CENTER
        videoController.layoutParams = layoutParam

        // Hidden until the prepared listener or a tap calls showMediaController.
        videoController.visibility = View.GONE

        sdkInstance.logger.log {
            "$tag getVideoController() : completed"
        }

        return videoController
    }

    /**
     * Reads width, height and the audio flag from the file without playing it.
     */
    private fun getVideoMeta(uri: Uri): MediaMeta {
        sdkInstance.logger.log {
            "$tag getVideoMeta() : uri: $uri"
        }

        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            // A missing width or height key throws. Any throw in the try block, including a
            // NumberFormatException from parseInt, is logged and rethrown as a single generic
            // CouldNotCreateViewException.
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?: throw CouldNotCreateViewException("unable to parse video width")

            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?: throw CouldNotCreateViewException("unable to parse video height")

            // Only a case-insensitive "yes" counts as having audio. A missing key means no audio.
            val hasAudio = retriever.extractMetadata(MediaMetadataRetriever
                .METADATA_KEY_HAS_AUDIO)?.equals("yes", ignoreCase = true) ?: false

            val meta = MediaMeta(
                ViewDimension(height = Integer.parseInt(height), width = Integer.parseInt(width)),
                hasAudio
            )
            sdkInstance.logger.log {
                "$tag getVideoMeta() : metadata: $meta"
            }
            return meta
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag unable to fetch video dimensions"
            }
            throw CouldNotCreateViewException("unable to fetch video dimensions")
        } finally {
            // Runs on both success and failure, so the retriever's native resources are freed
            // either way.
            retriever.release()
        }
    }

    /**
     * Both channels are set to 0 when muted and to full volume (1) when not. There is no
     * in-between level.
     */
    private fun updateVolume(isMute: Boolean) {
        sdkInstance.logger.log {
            "$tag setVolume(): will try to update the media state to isMute=$isMute"
        }
        if (isMute) {
            mediaPlayer.setVolume(0f, 0f)
        } else {
            mediaPlayer.setVolume(1f, 1f)
        }
        sdkInstance.logger.log {
            "$tag setVolume(): updated media state to isMute=$isMute"
        }
    }
}
