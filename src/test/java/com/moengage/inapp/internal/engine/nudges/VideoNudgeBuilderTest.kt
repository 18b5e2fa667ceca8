/*
 * Robolectric tests of VideoNudgeBuilder. Each test builds a nudge for a local video file with
 * metadata registered on the shadow retriever. It then checks the sizes, the controller buttons,
 * play, pause, mute and display-size switching, or the exceptions for a missing video or width. A
 * MediaPlayer with a set video size is handed to the VideoView's prepared listener to trigger the
 * code that runs once playback is ready.
 */
package com.moengage.inapp.internal.engine.nudges

import android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.VideoView
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppComponent
import com.moengage.inapp.internal.model.InAppStyle
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.repository.InAppFileManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class VideoNudgeBuilderTest {

    private val context = RuntimeEnvironment.getApplication()
    private val sdkInstance = SdkInstance()
    private val fileManager = InAppFileManager(context, sdkInstance)

    /** A campaign on a 1080x1920 device whose video is a real file reached by a file: URL. */
    private fun builder(size: DisplaySize, metadata: Map<Int, String>, withVideo: Boolean = true):
            VideoNudgeBuilder {
        // toURI gives a file: URL, which getVideoFromUrl opens with URL.openStream and copies into
        // the app's files under the campaign id.
        val url = File(context.cacheDir, "video.mp4").apply { writeBytes(ByteArray(64)) }.toURI().toString()
        // The !! fails the test at once if the local copy could not be made.
        val localUri = fileManager.getVideoFromUrl(url, "campaign")!!
        metadata.forEach { (key, value) ->
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, localUri), key, value)
        }
        // A 50% style width of 1080 gives the 540 minimised width; scale 1 keeps controller
        // buttons at 96x48.
        return VideoNudgeBuilder(context, sdkInstance, ViewCreationMeta(ViewDimension(1080, 1920)),
            NativeCampaignPayload("campaign", InAppStyle(50.0, 30.0), size), fileManager, 1f,
            InAppWidget(1, InAppComponent(if (withVideo) url else null)))
    }

    private fun createView(builder: VideoNudgeBuilder, toExclude: ViewDimension) =
        builder.createView(Orientation.PORTRAIT, RelativeLayout(context), toExclude) as FrameLayout

    /**
     * Sets the shadow player's video size through reflection, then calls the VideoView's prepared
     * listener with it as though the player had just prepared.
     */
    private fun prepare(videoView: VideoView, width: Int, height: Int): MediaPlayer {
        val player = MediaPlayer()
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", width)
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", height)
        shadowOf(videoView).onPreparedListener.onPrepared(player)
        return player
    }

    private fun assertSize(view: View, width: Int, height: Int) {
        assertEquals(width, view.layoutParams.width)
        assertEquals(height, view.layoutParams.height)
    }

    @Test
    fun fullscreenVideoPlaysPausesMutesResizesAndRewinds() {
        val container = createView(builder(DisplaySize.FULLSCREEN, mapOf(METADATA_KEY_VIDEO_WIDTH to "1920",
            METADATA_KEY_VIDEO_HEIGHT to "1080", METADATA_KEY_HAS_AUDIO to "yes")), ViewDimension(40, 0))
        val videoView = container.getChildAt(0) as VideoView
        val controller = container.getChildAt(1) as FrameLayout
        // The controller's first four children, in order: play, pause, mute, unmute.
        val (play, pause, mute, unmute) = (0..3).map { controller.getChildAt(it) }
        // The display-size buttons come last because attachDisplaySizeControllers appends them.
        val (fullscreen, minimise) = (4..5).map { controller.getChildAt(it) }
        // The width is the device's 1080 less toExclude's 40; 607 equals 1080 * 1080 / 1920 with
        // the remainder dropped.
        assertSize(videoView, 1040, 607)
        // Hidden until the player is prepared.
        assertEquals(View.GONE, controller.visibility)

        val player = prepare(videoView, 1920, 1080)
        // Full volume, since the metadata says the video has audio.
        assertEquals(1f, shadowOf(player).leftVolume, 0f)
        assertEquals(View.VISIBLE, controller.visibility)
        assertTrue(videoView.isPlaying)
        // Playing and unmuted: pause and mute show, and play and unmute are hidden.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(play, pause, mute, unmute).map { it.visibility })

        pause.performClick()
        assertFalse(videoView.isPlaying)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(play, pause).map { it.visibility })

        mute.performClick()
        // Muting drops the volume to zero and swaps mute for unmute.
        assertEquals(0f, shadowOf(player).leftVolume, 0f)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(mute, unmute).map { it.visibility })

        // In fullscreen, only the minimise button shows.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(fullscreen, minimise).map { it.visibility })
        minimise.performClick()
        // The minimised width is 540 from the style; 540 * 1080 / 1920 = 303.75, truncated to 303.
        assertSize(videoView, 540, 303)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(fullscreen, minimise).map { it.visibility })

        play.performClick()
        // Moves the position away from 0 so that the rewind after completion can be seen.
        videoView.seekTo(5000)
        // Completion is expected to stop playback, rewind to 0 and leave the controller showing.
        shadowOf(videoView).onCompletionListener.onCompletion(player)
        assertFalse(videoView.isPlaying)
        assertEquals(0, videoView.currentPosition)
        assertEquals(View.VISIBLE, controller.visibility)
    }

    @Test
    fun minimisedVideoWithoutAudioIsSizedFromTheStyleAndMuted() {
        val container = createView(builder(DisplaySize.MINIMISED,
            mapOf(METADATA_KEY_VIDEO_WIDTH to "1280", METADATA_KEY_VIDEO_HEIGHT to "720")), ViewDimension(0, 0))
        val videoView = container.getChildAt(0) as VideoView
        // 540 * 720 / 1280 = 303.75, truncated to 303.
        assertSize(videoView, 540, 303)
        // Play, pause and the two display-size buttons: no mute buttons.
        assertEquals(4, (container.getChildAt(1) as FrameLayout).childCount)
        // With no audio track, the player is muted from the start.
        assertEquals(0f, shadowOf(prepare(videoView, 1280, 720)).leftVolume, 0f)
    }

    @Test
    fun missingVideoOrVideoWidthCannotBeBuilt() {
        val noVideo = builder(DisplaySize.FULLSCREEN, emptyMap(), withVideo = false)
        // A null component content means there is no video URL.
        assertThrows(VideoNotFoundException::class.java) { createView(noVideo, ViewDimension(0, 0)) }
        // A height without a width gives no aspect ratio, so the view cannot be built.
        val noWidth = builder(DisplaySize.FULLSCREEN, mapOf(METADATA_KEY_VIDEO_HEIGHT to "1080"))
        assertThrows(CouldNotCreateViewException::class.java) { createView(noWidth, ViewDimension(0, 0)) }
    }
}
