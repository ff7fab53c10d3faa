package com.ixdenix.ags.ui.widget.slide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

/**
 * A track with a [slider] thumb. [start] slides the thumb across the track over the set duration;
 * when it reaches the end without [released] having been set, the listener is told. Releasing
 * early (released = true, then slider.clearAnimation()) stops the slide and nothing is reported.
 */
class SlideToggleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Told once a slide has run to the end of the track. */
    fun interface OnSlideToggleListener {
        fun onSlideToggled(view: SlideToggleView)
    }

    /** The thumb that moves along the track. */
    val slider: View = View(context)

    /** Set when the press that drives the slide ends; a slide that was released reports nothing. */
    @JvmField
    var released = false

    private var duration = 0L
    private var listener: OnSlideToggleListener? = null

    init {
        addView(slider, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /** Sets how long a slide takes and starts one from the beginning of the track. */
    fun setDuration(millis: Long) {
        duration = millis
        start()
    }

    fun setSlideToggleListener(listener: OnSlideToggleListener?) {
        this.listener = listener
    }

    private fun start() {
        released = false
        val distance = (width - slider.width).coerceAtLeast(0).toFloat()
        val animation = TranslateAnimation(0f, distance, 0f, 0f)
        animation.duration = duration
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                if (!released) listener?.onSlideToggled(this@SlideToggleView)
            }
        })
        slider.startAnimation(animation)
    }
}
