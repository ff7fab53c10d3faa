/*
 * Text view that times a press: touching down posts message 1 to its WeakHandler after timeDelay
 * milliseconds, and lifting or cancelling removes it, so it arrives only if the touch lasts the
 * whole delay. setEnable swaps background drawable and text colour.
 */
package com.ixdenix.ags.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.breakpoint.LongPressCallback
import app.calibration.WeakHandler
import com.ixdenix.ags.R
import view.StyledTextView

class LongPressTextView : StyledTextView {
    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmField
    var longPressListener: LongPressCallback? = null

    private val handler = WeakHandler(4, this)

    /**
     * Read on each ACTION_DOWN, so setTimeDelay takes effect from the next press.
     */
    private var timeDelay: Long = 5000

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setOnClickListener { }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                handler.sendEmptyMessageDelayed(1, timeDelay)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeMessages(1)
            }
        }
        // Returning true without calling super consumes the gesture, so the view still receives
        // the ACTION_UP or ACTION_CANCEL that removes the pending message.
        return true
    }

    fun setEnable(enable: Boolean) {
        setBackgroundResource(
            if (enable) R.drawable.shape_long_click else R.drawable.shape_long_click_disable
        )
        setTextColor(
            if (enable) context.getColor(android.R.color.white) else context.getColor(
                android.R.color.darker_gray
        )
        )
    }

    fun setLongPressListener(listener: LongPressCallback) {
        longPressListener = listener
    }

    fun setTimeDelay(time: Long) {
        timeDelay = time
    }
}
