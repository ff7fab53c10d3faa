/*
 * A segmented selector view that splits its width into equal cells, one per label, and highlights
 * the cell whose paired value equals the current selection. setItems supplies matching label and
 * value arrays. onLayout calls layoutCells to size the cells and the text baseline, and onDraw
 * walks the cells from left to right by moving one shared RectF. Every touch event goes to a
 * GestureDetector built around ClickHandler. Setting choice redraws the view.
 */
package com.ixdenix.api.widget

import app.gesture.ViewGestureListener as ClickHandler
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.ixdenix.ags.R.styleable as Tag
import app.drone2.OnSelectListener

class ButtonGroup(ctx: Context, attrs: AttributeSet) : View(ctx, attrs) {

    /**
     * Paired index by index with labels; onDraw compares these entries against selected, not the
     * cell index.
     */
    var values: IntArray? = intArrayOf(1, 2, 3)
        private set
    private var labels: Array<out String>? = arrayOf("P1", "P2", "P3")
    /**
     * Holds a value from values, not a position; with values [1,2,3] and selected 1, the first
     * cell is drawn highlighted.
     */
    private var selected = 1
    var choice: Int
        get() = selected
        set(value) {
            selected = value
            invalidate()
        }
    private val borderPaint = Paint()
    private val textPaint = Paint()
    /**
     * Stays -1 until the first layout, which lets setItems tell whether cells have been sized yet.
     */
    var cellWidth = -1f
        private set
    private var textBaseline = 0f
    private var normalTextColor = Color.BLACK
    private var selectedTextColor = Color.WHITE
    private var selectedColor = Color.BLACK
    private var textSize = 40f
    private val cellRect = RectF()
    /**
     * A value of 0 means unselected cells get no fill; onDraw then draws an outline around the
     * whole control and divider lines between cells.
     */
    private val unselectedColor: Int
    private var cornerRadius = 0f;
    var selectListener: OnSelectListener? = null
        private set
    private lateinit var detector: GestureDetector

    init {
        val array = context.obtainStyledAttributes(attrs, Tag.buttonGroupStyle, 0, 0)
        selectedTextColor = array.getColor(4, Color.WHITE)
        selectedColor = array.getColor(3, Color.BLACK)
        unselectedColor = array.getColor(2, 0)
        normalTextColor = array.getColor(1, Color.BLACK)
        // The attribute default of 30 replaces the field's initial 40, so that initial value never
        // takes effect.
        textSize = array.getDimension(0, 30f)
        cornerRadius = array.getDimension(5, 0f)
        array.recycle()
        borderPaint.isAntiAlias = true
        borderPaint.strokeWidth = 3f
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = textSize
        detector = GestureDetector(ctx, ClickHandler(2, this))
    }

    // position: -1 first segment (rounded left), 1 last segment (rounded right), 0 middle segment
    private fun drawSegment(
        canvas: Canvas,
        rect: RectF,
        radius: Float,
        position: Int
    ) {
        // Uses borderPaint with whatever colour and style onDraw last set, so callers must prepare
        // the paint first.
        val paint = borderPaint
        if (position == 0) {
            // The one-pixel inset on each side leaves a small gap between neighbouring cells.
            canvas.drawRect(rect.left + 1, rect.top, rect.right - 1, rect.bottom, paint)
        } else {
            canvas.drawRoundRect(
                rect.left + 1,
                rect.top,
                rect.right - 1,
                rect.bottom,
                radius,
                radius,
                paint
            )
            // The rounded rectangle rounds both ends, so a square block is painted over the side
            // that meets a neighbour: the right side of the first cell, or the left side of the
            // last.
            if (position < 0) canvas.drawRect(
                rect.right - radius - 1,
                rect.top,
                rect.right - 1,
                rect.bottom,
                paint
            )
            else canvas.drawRect(
                rect.left + 1,
                rect.top,
                rect.left + radius + 1,
                rect.bottom,
                paint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val labels = labels ?: return
        val values = values ?: return
        // An unset radius becomes a third of the height on the first draw and keeps that value
        // afterwards; for example, a height of 90 gives 30.
        if (cornerRadius == 0f) cornerRadius = height / 3f
        val unselected = unselectedColor
        val paint = borderPaint
        val rect = cellRect
        // The outline is inset by 2 so that the 3-pixel stroke, centred on its path, stays inside
        // the view.
        if (unselected == 0) {
            rect.set(0f, 0f, width.toFloat(), height.toFloat())
            rect.inset(2f, 2f)
            paint.style = Paint.Style.STROKE
            paint.color = selectedColor
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            // Segments are drawn filled, so the style is reset after the outline.
            paint.style = Paint.Style.FILL
        }
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        for (i in labels.indices) {
            val text = labels[i]
            // The rect advances by one cellWidth per label, and its left edge is moved to the old
            // right edge at the end of each pass.
            rect.right = rect.left + cellWidth
            val paint2 = textPaint
            paint2.color = normalTextColor
            val position =
                if (i == 0) -1 else if (i == values.size - 1) 1 else 0
            if (values[i] == selected) {
                paint.color = selectedColor
                drawSegment(canvas, rect, cornerRadius, position)
                paint2.color = selectedTextColor
            } else {
                if (unselectedColor != 0) {
                    paint.color = unselectedColor
                    drawSegment(canvas, rect, cornerRadius, position)
                } else {
                    // Draws a divider on the right edge of every cell except the last.
                    if (position != 1) canvas.drawLine(
                        rect.right,
                        rect.top,
                        rect.right,
                        rect.bottom,
                        paint
                    )
                }
            }
            // Centres the text in the cell; with cellWidth 100 and text 40 wide, x is rect.left +
            // 30.
            val x = (cellWidth - paint2.measureText(text)) / 2 + rect.left
            canvas.drawText(text, x, rect.top + textBaseline, paint2)
            rect.left = rect.right
        }
    }

    private fun layoutCells(width: Int) {
        val values = values
        if (values != null) {
            cellWidth = width.toFloat() / values.size
            textBaseline = textPaint.fontMetrics.run {
                // Here height is the view's height, because FontMetrics has no such field. For
                // example, with height 90, top -40, bottom 10 and descent 8, the baseline is 45 -
                // 8 + 25 = 62.
                height / 2 - descent + (bottom - top) / 2
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutCells(right - left)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true for every event, including ACTION_DOWN, keeps the rest of each gesture
        // coming to the detector.
        detector.onTouchEvent(event)
        return true
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        selectListener = listener
    }

    fun setItems(choice: Int, labels: Array<String>, values: IntArray) {
        // Arrays of different lengths are ignored, and the previous items stay in place.
        if (values.size != labels.size) return
        this.values = values
        this.labels = labels
        this.selected = choice
        // Before the first layout only the data is stored; onLayout sizes the cells later.
        if (cellWidth < 0f) return
        layoutCells(measuredWidth)
        invalidate()
    }
}
