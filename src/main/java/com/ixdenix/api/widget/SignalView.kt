/*
 * Draws five bars of rising height, a signal-strength meter. Each bar stands for 20 signal units
 * and is filled with the foreground colour once signal reaches its threshold, otherwise with the
 * background colour.
 */
package com.ixdenix.api.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.ixdenix.ags.R.styleable as Tag

class SignalView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint()
    private val rect = Rect()
    private var foreColor = Color.BLACK
    private val backColor: Int

    /**
     * The view redraws only when the value changes; 100 or more fills all five bars.
     */
    var signal = 0
        set(signal) {

            if (field != signal) {

                field = signal

                invalidate();
            }
        }

    fun setForeColor(color: Int) {

        foreColor = color

        invalidate()
    }

    init {

        val array = context.obtainStyledAttributes(attrs, Tag.signalViewStyle, 0, 0)

        // Both colours default to 0 when the attribute is missing.
        foreColor = array.getColor(1, 0)
        backColor = array.getColor(0, 0)

        array.recycle()

        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    // 绘制信号强度图
    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        val count = 5
        // The expression (1.8 * 5).toInt() is 9, so each bar is a ninth of the width with an equal
        // gap after it; a 90-pixel width gives 10-pixel bars at x 0, 20, 40, 60 and 80.
        val widthItem = measuredWidth / (1.8 * count).toInt()
        val bottom = measuredHeight

        rect.apply {

            this.bottom = bottom
        }

        // Integer division, so the tallest bar can fall short of the full height by the remainder.
        val heightItem = rect.bottom / count

        for (i in 0 until count) {

            rect.left = i * 2 * widthItem
            rect.right = rect.left + widthItem
            rect.top = rect.bottom - (i + 1) * heightItem

            // With signal 45, bars one and two (thresholds 20 and 40) are filled, and the bar at
            // 60 is not.
            paint.color = if ((i + 1) * 20 <= signal) {
                foreColor
            } else {
                backColor
            }
            canvas.drawRect(rect, paint)
        }
    }

}
