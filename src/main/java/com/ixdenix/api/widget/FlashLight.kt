/*
 * Draws a filled circle centred in the view, with a diameter equal to the smaller of its width and
 * height, in the colour from attribute index 0 (gray by default). The constructor also creates a
 * MessageHandler on the main looper with the argument 6 and gives it a weak reference to this
 * view.
 */
package com.ixdenix.api.widget

import app.core.MessageHandler
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.ixdenix.ags.R.styleable as Tag

import java.lang.ref.WeakReference

class FlashLight(context: Context, attrs: AttributeSet) :
    View(context, attrs) {
    private val paint = Paint()
    private val bounds = RectF()
    private var color = Color.GRAY

    init {

        MessageHandler(Looper.getMainLooper(), 6).ref = WeakReference(this);

        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        val array = context.obtainStyledAttributes(attrs, Tag.flashLightStyle, 0, 0)
        array.getColor(1, Color.GREEN)
        color = array.getColor(0, Color.GRAY)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = measuredHeight
        val width = measuredWidth
        // For a view 200 wide and 100 high, the diameter is 100, so the bounds run from x 50 to
        // 150 and y 0 to 100.
        var w = height
        if (height > width) {
            w = width;
        }
        bounds.left = (width-w)/2f
        bounds.right = bounds.left + w
        bounds.top = (height-w)/2f
        bounds.bottom = bounds.top + w
        paint.color = color;
        canvas.drawOval(bounds, paint)
    }
}
