package com.ixdenix.device.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import app.device2.DeviceModel
import app.device2.VideoPlayer

/**
 * Frame the live video is shown in: while on screen it holds the player that the RC model's
 * factory (DeviceModel.controllers, the phone's when the model has none) makes. Its theme ("light" or "dark") sets the colour shown around and
 * behind the picture.
 */
open class VideoFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var themeName: String = "dark"

    init {
        applyTheme()
    }

    /** The current theme name. */
    fun getThemeName(): String = themeName

    /** Switches between the "light" and the "dark" look; other names count as dark. */
    fun setTheme(theme: String) {
        themeName = theme
        applyTheme()
    }

    /** The drone's roll in degrees: the horizon line over the picture is tilted by it. */
    var roll: Int = 0
        private set

    /** The camera whose stream is shown: "fpv" (the flight camera) or "camera2" (the payload's). */
    var videoSource: String = "fpv"
        private set

    private val horizonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GREEN
        strokeWidth = 3f
    }

    fun setRoll(roll: Int) {
        if (this.roll != roll) {
            this.roll = roll
            invalidate()
        }
    }

    fun setVideoSource(source: String) {
        videoSource = source
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The horizon: a line through the centre, a third of the width long, turned against the roll.
        val cx = width / 2f
        val cy = height / 2f
        val half = width / 6f
        canvas.save()
        canvas.rotate(-roll.toFloat(), cx, cy)
        canvas.drawLine(cx - half, cy, cx + half, cy, horizonPaint)
        canvas.restore()
    }

    /** The player shown while the frame is attached. */
    var player: VideoPlayer? = null
        private set

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val factory = DeviceModel.controllers[DeviceModel.currentModel()] ?: DeviceModel.controllers["PHONE"] ?: return
        player = factory.createPlayer(context).also {
            addView(it.createView(), 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onDetachedFromWindow() {
        player?.let {
            it.release()
            removeView(it.createView())
        }
        player = null
        super.onDetachedFromWindow()
    }

    private fun applyTheme() {
        setBackgroundColor(if (themeName == "light") Color.WHITE else Color.BLACK)
    }
}
