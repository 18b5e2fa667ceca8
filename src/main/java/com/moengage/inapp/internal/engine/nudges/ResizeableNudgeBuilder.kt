/*
 * Base for video nudges that switch between a fullscreen and a minimised size, and that place
 * shared controller buttons over the video. Subclasses build the view in createView. The helpers
 * read the starting size and the container style from the campaign payload.
 * attachDisplaySizeControllers wires two buttons whose clicks resize the video view and swap which
 * button is visible. currentDisplaySize is lateinit and is set on each switch. showMediaController
 * keeps a single pending hide task in a field that every call shares.
 */
package com.moengage.inapp.internal.engine.nudges

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.engine.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.model.InAppStyle
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.widgets.MoEVideoView

/**
 * Base of the nudges that switch between fullscreen and minimised, with the controller buttons they
 * share.
 */
internal abstract class ResizeableNudgeBuilder(
    protected val sdkInstance: SdkInstance,
    protected val context: Context,
    protected val viewCreationMeta: ViewCreationMeta,
    protected val payload: NativeCampaignPayload,
    private val scale: Float
) {

    private val tag = "InApp_8.3.1_ResizeableNudgeBuilder"
    /**
     * The pending hide runnable, kept so that a later showMediaController can cancel it before
     * posting a new one; null until the first auto-hide.
     */
    private var hideControllerTask: Runnable? = null

    /**
     * The size the nudge is currently shown at; updateDisplaySize sets it on every switch, and
     * reading it before any assignment throws.
     */
    protected lateinit var currentDisplaySize: DisplaySize

    abstract fun createView(
        parentOrientation: Orientation,
        primaryContainerLayout: RelativeLayout,
        toExclude: ViewDimension
    ): View

    protected fun getPrimaryContainerStyle(): InAppStyle = payload.primaryContainerStyle

    /** The size that the campaign opens in. */
    protected fun getDisplaySize(): DisplaySize = payload.displaySize

    /**
     * Returns a copy of the device dimensions, so a caller that changes its var width or height
     * leaves viewCreationMeta's value untouched.
     */
    protected fun getFullScreenViewDimension(style: InAppStyle): ViewDimension =
        viewCreationMeta.deviceDimensions.copy()

    /** Shows the controller; with [autoHide] it is hidden again after a few seconds. */
    protected fun showMediaController(controller: View, autoHide: Boolean) {
        // Cancels any earlier hide first, so a hide posted by a previous call cannot hide the
        // controller early after it is shown again.
        controller.removeCallbacks(hideControllerTask)
        controller.visibility = View.VISIBLE
        if (autoHide) {
            // Stored in the field so the next call can remove it; without autoHide the old task
            // stays cancelled and the controller stays visible.
            hideControllerTask = Runnable { controller.visibility = View.GONE }
            // Runs on the view's message queue CONTROLLER_HIDE_DELAY (3000 ms) later.
            controller.postDelayed(hideControllerTask, CONTROLLER_HIDE_DELAY)
        }
    }

    protected fun getControllerButton(gravity: Int, drawable: Int): ImageButton {
        val button = ImageButton(context)
        button.setImageResource(drawable)
        // Clears the default button background so that only the drawable shows.
        button.background = null
        // The base 96x48 is multiplied by scale and truncated to whole pixels; with scale 1.5 this
        // gives 144x72. Gravity places the button inside the FrameLayout controller.
        button.layoutParams = FrameLayout.LayoutParams(
            (BUTTON_WIDTH * scale).toInt(), (BUTTON_HEIGHT * scale).toInt(), gravity)
        return button
    }

    /** Shows the button that the mute state calls for and hides the other. */
    protected fun handleAudioController(isMute: Boolean, muteButton: View, unmuteButton: View) {
        muteButton.visibility = if (isMute) View.GONE else View.VISIBLE
        unmuteButton.visibility = if (isMute) View.VISIBLE else View.GONE
    }

    protected fun attachDisplaySizeControllers(
        primaryContainerLayout: RelativeLayout,
        videoContainer: FrameLayout,
        mediaDimension: ViewDimension,
        size: DisplaySize,
        controller: FrameLayout,
        videoView: MoEVideoView
    ) {
        // Both buttons share bottom-end gravity and so sit in the same spot; showDisplaySizeButton
        // keeps only one of them visible.
        val fullscreenButton = getControllerButton(Gravity.BOTTOM or Gravity.END,
            R.drawable.moengage_inapp_fullscreen)
        val minimiseButton = getControllerButton(Gravity.BOTTOM or Gravity.END,
            R.drawable.moengage_inapp_minimise)
        // Each click resizes first and then swaps buttons; the listeners capture mediaDimension,
        // so the aspect ratio always stays the one passed in here.
        fullscreenButton.setOnClickListener {
            updateDisplaySize(DisplaySize.FULLSCREEN, mediaDimension, videoView)
            showDisplaySizeButton(DisplaySize.FULLSCREEN, fullscreenButton, minimiseButton)
        }
        minimiseButton.setOnClickListener {
            updateDisplaySize(DisplaySize.MINIMISED, mediaDimension, videoView)
            showDisplaySizeButton(DisplaySize.MINIMISED, fullscreenButton, minimiseButton)
        }
        // Appended after any children the controller already has, so they come last in child
        // order.
        controller.addView(fullscreenButton)
        controller.addView(minimiseButton)
        // Sets the starting visibility; without this call both buttons would show until the first
        // click.
        showDisplaySizeButton(size, fullscreenButton, minimiseButton)
    }

    /** Sizes the video as createView does for [size]: that state's width, the video's aspect ratio. */
    private fun updateDisplaySize(size: DisplaySize, mediaDimension: ViewDimension, videoView: View) {
        sdkInstance.logger.log { "$tag updateDisplaySize() : switching to $size" }
        currentDisplaySize = size
        val style = getPrimaryContainerStyle()
        // With a 1080-wide device and a style 50% wide, FULLSCREEN gives 1080 and MINIMISED gives
        // 540.
        val width = if (size == DisplaySize.FULLSCREEN) getFullScreenViewDimension(style).width
            else getViewDimensionsFromPercentage(viewCreationMeta.deviceDimensions, style).width
        val layoutParams = videoView.layoutParams
        layoutParams.width = width
        // Keeps the video's aspect ratio with integer division: a 1920x1080 video at width 540
        // gives 540 * 1080 / 1920 = 303 (303.75 truncated).
        layoutParams.height = width * mediaDimension.height / mediaDimension.width
        // Assigning the params back makes the view request a new layout, so the new size takes
        // effect.
        videoView.layoutParams = layoutParams
    }

    /** Shows the button that switches to the other display size. */
    private fun showDisplaySizeButton(size: DisplaySize, fullscreenButton: View, minimiseButton: View) {
        fullscreenButton.visibility = if (size == DisplaySize.FULLSCREEN) View.GONE else View.VISIBLE
        minimiseButton.visibility = if (size == DisplaySize.FULLSCREEN) View.VISIBLE else View.GONE
    }

    private companion object {
        /**
         * Milliseconds before an auto-hidden controller is set to GONE.
         */
        const val CONTROLLER_HIDE_DELAY = 3000L
        /**
         * Button size in pixels before scale is applied.
         */
        const val BUTTON_WIDTH = 96
        const val BUTTON_HEIGHT = 48
    }
}
