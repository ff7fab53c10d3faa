/*
 * Draws a one-axis horizontal wheel indicator: a full-width rounded track, then a fill bar from
 * the left edge sized by offset. It reads its colour and thickness from the CrossView styleable
 * attributes. setPos is the only way to change offset and triggers a redraw, while onDraw clamps
 * the value in place and colours it red when clamped.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.ixdenix.ags.R

import kotlin.math.abs

/**
 *
 * 方向轮
 */
class CrossWheelView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint()
    private var color = Color.GREEN
    private var backgroundColor = Color.WHITE
    private var barWidth = 20F
    private var offset = 0.5F

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        val ta = context.obtainStyledAttributes(attrs, R.styleable.CrossView, 0, 0)
        color = ta.getColor(R.styleable.CrossView_MDColor, Color.GREEN)
        backgroundColor = ta.getColor(R.styleable.CrossView_MDBGColor, Color.GRAY)
        barWidth = ta.getDimension(R.styleable.CrossView_barWidth, 20F)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val h = height.toFloat()
        val r = barWidth / 2F
        val h2 = h / 2
        val startY: Float = (h - barWidth) / 2F

        paint.color = backgroundColor
        canvas.drawRoundRect(0F, startY, width, startY + barWidth, r, r, paint)

        paint.color = Color.RED
        // An offset past ±1 is clamped to the limit and drawn red; otherwise the normal colour is
        // used.
        if (offset > 1.0F) offset = 1.0F
        else if (offset < -1.0F) offset = -1.0F
        else paint.color = color
        if (abs(offset) > 0.05) {
            // The bar runs from the left edge to offset × width, so width 300 and offset 0.4 fill
            // from 0 to 120; values within ±0.05 draw nothing.
            canvas.drawRoundRect(0F, h2 - r, (offset * width + 0F), h2 + r, r, r, paint)
        }
    }

    fun setPos(pos: Float) {
        // Exact float comparison; an unchanged value skips invalidate and so avoids a redraw.
        if (offset == pos) return
        offset = pos
        invalidate()
    }
}
