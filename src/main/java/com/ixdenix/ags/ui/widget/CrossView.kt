/*
 * Draws a cross-shaped stick indicator: a horizontal and a vertical rounded bar through the
 * centre, a fill bar from the centre per axis, and a centre dot. Colours and bar thickness come
 * from the CrossView styleable. The fill bars follow offsetX and offsetY, which posX and posY read
 * and write. onDraw clamps out-of-range offsets in place, so the stored value changes as a side
 * effect of drawing.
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
 * 方向视图
 */
class CrossView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint()
    private var color = Color.GREEN
    private var backgroundColor = Color.WHITE
    private var barWidth = 20F
    private var offsetX = 0.5F
    private var offsetY = -0.5F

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
        val height = height.toFloat()
        // Half the bar thickness serves as both the corner radius and the half-height of each fill
        // bar.
        val r = barWidth / 2F
        val w2 = width / 2
        val h2 = height / 2
        val startX: Float = (width - barWidth) / 2F
        val startY: Float = (height - barWidth) / 2F

        paint.color = backgroundColor
        canvas.drawRoundRect(0F, startY, width, startY + barWidth, r, r, paint)
        canvas.drawRoundRect(startX, 0F, startX + barWidth, height, r, r, paint)

        // An offset past ±1 is clamped and its bar drawn red; an in-range offset keeps the normal
        // colour.
        paint.color = Color.RED
        if (offsetX > 1.0F) offsetX = 1.0F
        else if (offsetX < -1.0F) offsetX = -1.0F
        else paint.color = color
        // Values within ±0.05 draw no bar; width 200 with offsetX 0.5 draws from x 100 to 150, and
        // offsetX 1.4 clamps to 1.0 and draws red from 100 to 200.
        if (abs(offsetX) > 0.05) {
            canvas.drawRoundRect(w2, h2 - r, w2 + (offsetX * width / 2), h2 + r, r, r, paint)
        }

        paint.color = Color.RED
        if (offsetY > 1.0F) offsetY = 1.0F
        else if (offsetY < -1.0F) offsetY = -1.0F
        else paint.color = color
        if (abs(offsetY) > 0.05) {
            // Canvas y grows downward, so a positive offsetY extends the bar below the centre.
            canvas.drawRoundRect(w2 - r, h2, w2 + r, h2 + (offsetY * height / 2), r, r, paint)
        }

        paint.color = color
        // The dot, with radius 1.5 times the bar thickness, is drawn last so it covers the inner
        // ends of both fill bars.
        canvas.drawCircle(w2, h2, barWidth * 1.5F, paint)
    }

    /** The stick position the bars show, each in -1..1 (set, then invalidate to redraw). */
    var posX: Float
        get() = offsetX
        set(value) { offsetX = value }

    /**
     * Same contract as posX, for the vertical axis.
     */
    var posY: Float
        get() = offsetY
        set(value) { offsetY = value }
}
