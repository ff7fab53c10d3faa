/*
 * Draws a round front and rear distance gauge: an upper wedge driven by leftValue and a lower
 * wedge driven by rightValue, each with three concentric tick arcs, plus a split centre disc that
 * shows both readings. onLayout works out every rectangle, radius, stroke width and text size from
 * the view's size, so onDraw needs a layout pass first; before one, all shapes are empty. Callers
 * set the public values and the HasValue flags, which onDraw reads. In onDraw the valueText and
 * textBounds fields are shared by both halves, so the upper reading is measured and drawn before
 * the lower one overwrites them.
 */
package com.ixdenix.ags.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 前后距离 显示
 */
class RadarView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        @SuppressLint("DefaultLocale")
        fun formatValue(value: Float): String {
            if (value == 0f) {
                return "0"
            } else if (value < 2f && value > 0f) {
                // 小于2米显示1位小数
                return String.format("%.1f", value)
            } else {
                return String.format("%d", Math.round(value))
            }
        }
    }

    /**
     * All zero until onLayout runs.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var centerX: Float = 0f
    private var centerY: Float = 0f

    /**
     * The middle, inner and core rects are each inset by tickSpacing on every side from the one
     * before, which gives three concentric tick arcs. At width 280, tickSpacing is 20, so their
     * left edges sit at 27, 47 and 67.
     */
    private val outerArcRect = RectF()
    private val secondArcRect = RectF()
    private val centerRect = RectF()
    private val valueRect = RectF()
    private val quarterRect = RectF()
    private val middleArcRect = RectF() // 中弧
    private val innerArcRect = RectF() // 内弧
    private val coreArcRect = RectF() // 核心 弧

    /**
     * strokeWidth and textSize are overwritten in onLayout; the initial textSize only seeds
     * textPaint in init.
     */
    private var strokeWidth = 10f
    private var centerRadius = 0f
    private var valueRadius = 0f
    private var tickSpacing = 0f

    private val offText = "OFF"
    private var textSize = 36f
    private val textBounds = Rect()
    private var valueText: String = ""
    private var textOffset = 20f

    /**
     * Angles are degrees measured clockwise from three o'clock, so -135 with a sweep of 90 covers
     * -135 to -45, the top wedge, and 45 to 135 is the bottom wedge.
     */
    private val leftArcStart = -135f // left
    private val leftArcSweep = 90f
    private val tickArcStart = leftArcStart
    private val tickArcSweep = leftArcSweep
    private val rightArcStart = 45f // right
    private val rightArcSweep = 90f
    /**
     * The lower tick arcs run from 43 to 138 degrees, 2 degrees before and 3 degrees past the
     * lower wedge.
     */
    private val valueArcStart: Float = rightArcStart - 2
    private val valueArcSweep: Float = rightArcSweep + 5

    /**
     * A HasValue flag above zero shows that half's distance; zero or below shows "OFF" with all
     * tick arcs in the normal colour.
     */
    var leftValue: Float = 18f
    var rightValue: Float = 15f
    var leftHasValue: Int = 0
    var rightHasValue: Int = 0

    private val arcFillPaint = Paint()
    private val arcNormalPaint = Paint()
    private val arcWarnPaint = Paint()
    private val circlePaint = Paint()
    private val backgroundPaint = Paint()
    private val textPaint = Paint()

    init {
        arcFillPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            // In "#90…" colours the leading 90 is the alpha byte, so these fills are partly
            // transparent.
            color = Color.parseColor("#90999999")
            strokeWidth = 0f
        }
        arcNormalPaint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = Color.parseColor("#90000000")
        }
        arcWarnPaint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = Color.RED
        }
        circlePaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            color = Color.BLACK
        }
        backgroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor("#90000000")
        }
        textPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            // The qualifier is needed because inside apply a bare textSize would resolve to the
            // Paint's own property.
            textSize = this@RadarView.textSize
        }
    }

    /**
     * Example at 280 by 280: centre (140, 140), tickSpacing 20, centerRadius 46, valueRadius 49.5,
     * textSize about 30.7.
     */
    override fun onLayout(change: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(change, left, top, right, bottom)
        viewWidth = right - left
        viewHeight = bottom - top
        centerX = viewWidth / 2f
        centerY = (viewHeight.toFloat() / 2f)
        strokeWidth = 7f
        tickSpacing = viewWidth / 14f
        arcNormalPaint.strokeWidth = 4f
        arcWarnPaint.strokeWidth = 4f
        circlePaint.strokeWidth = strokeWidth
        textOffset = strokeWidth
        outerArcRect.left = strokeWidth
        outerArcRect.top = strokeWidth
        outerArcRect.right = viewWidth.toFloat() - strokeWidth
        // outerArcRect reaches the full height while secondArcRect stops strokeWidth short, so the
        // two wedges come from ovals of slightly different height.
        outerArcRect.bottom = viewHeight.toFloat()
        secondArcRect.left = strokeWidth
        secondArcRect.top = strokeWidth
        secondArcRect.right = outerArcRect.right
        secondArcRect.bottom = outerArcRect.bottom - strokeWidth
        middleArcRect.left = outerArcRect.left + tickSpacing
        middleArcRect.top = outerArcRect.top + tickSpacing
        middleArcRect.right = outerArcRect.right - tickSpacing
        middleArcRect.bottom = outerArcRect.bottom - tickSpacing
        innerArcRect.left = middleArcRect.left + tickSpacing
        innerArcRect.top = middleArcRect.top + tickSpacing
        innerArcRect.right = middleArcRect.right - tickSpacing
        innerArcRect.bottom = middleArcRect.bottom - tickSpacing
        coreArcRect.left = innerArcRect.left + tickSpacing
        coreArcRect.top = innerArcRect.top + tickSpacing
        coreArcRect.right = innerArcRect.right - tickSpacing
        coreArcRect.bottom = innerArcRect.bottom - tickSpacing
        quarterRect.left = (viewWidth / 4).toFloat()
        quarterRect.top = (viewHeight / 4).toFloat()
        // Integer division truncates before the conversion to Float, so a width of 280 gives 46,
        // not 46.67.
        centerRadius = (viewWidth / 6).toFloat()
        valueRadius = centerRadius + strokeWidth / 2
        centerRect.left = centerX - centerRadius
        centerRect.right = centerX + centerRadius
        centerRect.top = centerY - centerRadius
        centerRect.bottom = centerY + centerRadius
        // The text height is a third of the centre disc's diameter.
        textSize = centerRect.height() / 3
        textPaint.textSize = textSize
        valueRect.left = centerX - valueRadius
        valueRect.right = centerX + valueRadius
        valueRect.top = centerY - valueRadius
        valueRect.bottom = centerY + valueRadius
        backgroundPaint.strokeWidth = strokeWidth
    }

    /**
     * Drawing order matters: the background, the grey wedges, then the black centre circle. The
     * grey half-discs go over the circle, then the text goes over them, and last the divider line.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is half the width, so the disc spans the full width.
        canvas.drawCircle(centerX, centerY, centerX, backgroundPaint)
        // 绘制刻度圆弧
        canvas.drawArc(outerArcRect, leftArcStart, leftArcSweep, true, arcFillPaint)
        canvas.drawArc(secondArcRect, rightArcStart, rightArcSweep, true, arcFillPaint)
        // 绘制中心圆
        canvas.drawCircle(centerX, centerY, valueRadius, circlePaint)

        // 上扇形
        if (leftHasValue > 0) {
            // Any positive distance turns the text red. Below 10 the core arc warns, above 12 up
            // to 16 the inner arc warns, and above 16 the middle arc warns. Values from 10 to 12
            // inclusive, or negative ones, draw no tick arcs for this half, though the text still
            // shows.
            valueText = formatValue(leftValue) + "m"
            textPaint.getTextBounds(valueText, 0, valueText.length, textBounds)
            textPaint.color = if (leftValue > 0f) Color.RED else Color.WHITE
            if (leftValue == 0f) { // 0米
                canvas.drawArc(middleArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
                canvas.drawArc(innerArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
                canvas.drawArc(coreArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
            } else if (leftValue < 10 && leftValue > 0f) { // 大于0 小于10米
                canvas.drawArc(middleArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
                canvas.drawArc(innerArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
                canvas.drawArc(coreArcRect, tickArcStart, tickArcSweep, false, arcWarnPaint)
            } else if (leftValue > 12f && leftValue <= 16f) { // 大于12米 不超过16米
                canvas.drawArc(middleArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
                canvas.drawArc(innerArcRect, tickArcStart, tickArcSweep, false, arcWarnPaint)
                canvas.drawArc(coreArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
            } else if (leftValue > 16.0) { // 大于16米
                canvas.drawArc(middleArcRect, tickArcStart, tickArcSweep, false, arcWarnPaint)
                canvas.drawArc(innerArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
                canvas.drawArc(coreArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
            }
        } else { // 未接收到数据
            valueText = offText
            textPaint.getTextBounds(valueText, 0, valueText.length, textBounds)
            textPaint.color = Color.WHITE
            canvas.drawArc(middleArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
            canvas.drawArc(innerArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
            canvas.drawArc(coreArcRect, tickArcStart, tickArcSweep, false, arcNormalPaint)
        }
        // This fills only the top half of centerRect, from -180 to 0 degrees, as the upper
        // reading's backdrop.
        canvas.drawArc(centerRect, -180f, 180f, true, arcFillPaint) // 上半圆

        // The text is centred horizontally; the halving is integer division on the bounds width.
        // Its baseline sits textOffset above the disc's centre line.
        val textX: Float = centerX - (textBounds.width() / 2)
        val textY: Float = valueRect.centerY() - textOffset
        // 绘制上方值
        canvas.drawText(valueText, textX, textY, textPaint)

        // 下扇形
        if (rightHasValue > 0) {
            // The lower half repeats the upper thresholds exactly, but against rightValue and the
            // wider value arc angles.
            valueText = formatValue(rightValue) + "m"
            textPaint.getTextBounds(valueText, 0, valueText.length, textBounds)
            textPaint.color = if (rightValue > 0f) Color.RED else Color.WHITE
            if (rightValue == 0f) { // 0米
                canvas.drawArc(middleArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
                canvas.drawArc(innerArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
                canvas.drawArc(coreArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
            } else if (rightValue < 10 && rightValue > 0f) { // 大于0 小于10米
                canvas.drawArc(middleArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
                canvas.drawArc(innerArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
                canvas.drawArc(coreArcRect, valueArcStart, valueArcSweep, false, arcWarnPaint)
            } else if (rightValue > 12f && rightValue <= 16f) { // 大于12米 不超过16米
                canvas.drawArc(middleArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
                canvas.drawArc(innerArcRect, valueArcStart, valueArcSweep, false, arcWarnPaint)
                canvas.drawArc(coreArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
            } else if (rightValue > 16.0) { // 大于16米
                canvas.drawArc(middleArcRect, valueArcStart, valueArcSweep, false, arcWarnPaint)
                canvas.drawArc(innerArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
                canvas.drawArc(coreArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
            }
        } else { // 未接收到数据
            valueText = offText
            textPaint.getTextBounds(valueText, 0, valueText.length, textBounds)
            canvas.drawArc(middleArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
            canvas.drawArc(innerArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
            canvas.drawArc(coreArcRect, valueArcStart, valueArcSweep, false, arcNormalPaint)
            // Setting the colour after the arcs is harmless because the arcs use other paints.
            textPaint.color = Color.WHITE
        }

        // This fills the bottom half of the centre disc, 0 to 180 degrees.
        canvas.drawArc(centerRect, 0f, 180f, true, arcFillPaint) // 下半圆
        val rightX: Float = centerX - (textBounds.width() / 2)
        // Adding the text height places the text's top roughly textOffset below the centre line,
        // mirroring the upper reading. At textOffset 7 and height 22, the baseline is 29 below
        // centre.
        val rightY: Float = valueRect.centerY() + textOffset + textBounds.height()
        // 绘制下方值
        canvas.drawText(valueText, rightX, rightY, textPaint)

        // This is a black horizontal divider across the disc, using the circle's stroke width. It
        // is drawn last so that it covers the seam between the two half-discs.
        canvas.drawLine(valueRect.left, valueRect.centerY(), valueRect.right, valueRect.centerY(), circlePaint)
    }
}
