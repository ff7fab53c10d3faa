/*
 * Draws a vertical battery: a rounded outline whose lower part is filled in proportion to percent.
 * The fill and outline colors come from the view's XML attributes, and the fill color can also be
 * changed at runtime. setPercent clamps its input to 0..1, and both setters redraw only when the
 * value actually changes.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import reflection.MathUtils
import app.broadcast.BatteryAttrs

//纵向电池图标
class VerticalBattery(context: Context, attrs: AttributeSet) :
    View(context, attrs) {
    /**
     * One Paint serves both the fill and the outline, so onDraw sets its style and color before
     * each shape.
     */
    private val paint = Paint()
    private var percent = 0.6f
    private var fillColor = Color.GREEN
    private var strokeColor = Color.WHITE

    init {
        paint.isAntiAlias = true
        paint.strokeWidth = 3F

        // Indexes 0 and 1 within BatteryAttrs.styleable supply the fill and outline colors,
        // falling back to green and white. recycle releases the TypedArray.
        context.obtainStyledAttributes(
            attrs,
            BatteryAttrs.styleable,
            0, 0
        ).apply {
            fillColor = getColor(0, Color.GREEN)
            strokeColor = getColor(1, Color.WHITE)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.width
        val height = this.height - 2f
        val maxWidth = width.toFloat()
        // Corners are rounded to a quarter of the width; a 40 px wide view gets a radius of 10.
        val roundRadius = maxWidth / 4f
        val paint = paint
        // At 1% or below, the fill is skipped entirely, so a nearly empty battery shows only its
        // outline.
        if (percent > 0.01) {
            paint.style = Paint.Style.FILL
            paint.color = fillColor
            // batteryY is the top edge of the fill. The fill always reaches down to the same
            // bottom edge as the outline.
            val batteryY = MathUtils.interpolate(1f, percent, height, 1f)
            canvas.drawRoundRect(
                1f, batteryY, maxWidth - 1f, height - 1f,
                roundRadius, roundRadius, paint
            )
        }

        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        canvas.drawRoundRect(
            1f, 1f, maxWidth - 1f, height - 1f,
            roundRadius, roundRadius, paint
        )
    }

    fun setColor(color: Int) {
        if (fillColor != color) {
            fillColor = color
            invalidate()
        }
    }

    /**
     * Out-of-range input is clamped first, so 1.3 becomes 1.0 and -0.2 becomes 0.0. Setting the
     * already-clamped value again does not redraw.
     */
    fun setPercent(p: Float) {
        val next = when {
            p>1.0f->1.0f
            p<0.0f->0.0f
            else->p
        }
        if (percent != next) {
            percent = next
            invalidate()
        }
    }
}
