/*
 * Turns a marquee text view into a drop-down picker. It shows the selected string from items and
 * draws a small filled triangle at its right edge in the current text color. On a click it builds
 * a SpinnerOptions from its layout ids and items and opens it in a ListPopup anchored to itself.
 * setItems and selectItem change both the index and the shown text, while setSelectedIndex changes
 * only the stored index. The change listener is only stored and read back here.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.ixdenix.ags.R
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee
import app.control.ParamEventHandler
import app.drone2.SpinnerListener
import app.common.Pair2
import app.popup.ListPopup
import app.popup.SpinnerOptions
import util.dpToPx

class SpinnerView(context: Context, attrs: AttributeSet) : TextViewAlwaysMarquee(context, attrs), View.OnClickListener {

    companion object {

        @JvmStatic
        fun SpinnerView.setItems(array: Array<String>) {
            items = array
            if (array.isEmpty()) {
                selectedIndex = -1
                text = ""
            } else {
                selectedIndex = 0
                text = array[0]
            }
        }
    }

    var items: Array<String> = emptyArray()
    /**
     * Starts at 0 even while items is empty; setItems is the only code here that sets -1.
     */
    private var selectedIndex: Int = 0
    private var gravityMode: Int = Gravity.CENTER_VERTICAL
    var itemLayoutRes: Int = R.layout.app_list_item
    var popupLayoutRes: Int = 2131363159
    var itemTextRes: Int = R.id.textView
    private var changeListener: SpinnerListener? = null
    private val arrowPath = Path()
    private val arrowPaint = Paint()

    /**
     * Pixel gap between the arrow's right tip and the view's right edge, converted from 6 dp once
     * at construction.
     */
    private val arrowInset = context.dpToPx(6f)

    init {
        setOnClickListener(this)
        arrowPaint.apply {
            color = Color.BLACK
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
        // The arrow is a 20-by-10 downward triangle in path units. The 20 and 10 used in onDraw to
        // place it must match these coordinates.
        arrowPath.apply {
            moveTo(0f, 0f)
            lineTo(20f, 0f)
            lineTo(10f, 10f)
            close()
        }
    }

    override fun onClick(v: View?) {
        val anchorView = this
        val popupGravity = gravityMode
        val config = anchorView.run {
            SpinnerOptions().also {
                it.itemLayoutRes = itemLayoutRes
                it.popupLayoutRes = popupLayoutRes
                it.textViewId = itemTextRes
                // Each item becomes a Pair2 with 0 as its first value and the string as its
                // second, in the same order as items.
                items.forEach { s ->
                    it.items.add(Pair2(0, s))
                }
                it.adapter = ParamEventHandler(1, this)
            }
        }
        val context = anchorView.context
        ListPopup(context, config).apply {
            mHelper.popupGravity = popupGravity
            native_()
            // Left or right gravity sets horizontal mode 1 and vertical mode 2, but only before
            // showPopupWindow. After the popup is shown, both modes are set back to 1 on the same
            // helper.
            if (popupGravity == Gravity.LEFT || popupGravity == Gravity.RIGHT) {
                mHelper.horizontalGravityMode = 1
                mHelper.verticalGravityMode = 2
            }
            mHelper.offsetX = 0
            mHelper.offsetY = 0
            mHelper.setFlag(33554432, true)
            showPopupWindow(anchorView)
            mHelper.horizontalGravityMode = 1
            mHelper.verticalGravityMode = 1
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The arrow's left edge sits 20 units plus the inset in from the right. For example, with
        // a width of 200 and an inset of 18 px, px is 162 and the arrow spans 162 to 182.
        val px = (measuredWidth - arrowInset - 20f)
        // height - 10 is integer math, then it is halved as a float, which centers the 10-unit
        // arrow vertically: a height of 50 gives py = 20, so the arrow spans 20 to 30.
        val py = ((height - 10) / 2f)
        val textColor = currentTextColor
        // The shared paint is recolored on every draw so the arrow follows the current text color,
        // including state-dependent colors.
        val paint = arrowPaint.apply { color = textColor }
        // save and restore keep the translate from shifting anything drawn after the arrow.
        canvas.save()
        canvas.translate(px, py)
        canvas.drawPath(arrowPath, paint)
        canvas.restore()
    }

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * Stores the index with no range check and leaves the shown text unchanged.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getChangeListener(): SpinnerListener? = changeListener

    fun setMGravity(g: Int) {
        gravityMode = g
    }

    fun setOnChangeListener(l: SpinnerListener) {
        changeListener = l
    }

    /**
     * An out-of-range index, including any index on an empty array, is ignored and leaves both the
     * index and the text as they were.
     */
    fun selectItem(index: Int) {
        if (index in 0 until items.size) {
            selectedIndex = index
            text = items[index]
        }
    }

    /** Animation style of the drop-down popup; 0 (the only value set) shows it without animation. */
    var mPopupAnimStyle: Int = 0
}
