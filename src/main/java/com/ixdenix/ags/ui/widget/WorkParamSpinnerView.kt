/*
 * Turns a marquee text view into a drop-down picker for work parameters. It shows one string from
 * items and draws a small triangle at its right edge in the text color. On a click it opens a
 * ListPopup built from SpinnerOptions and anchored to itself. setItemsWithIndex sets the items
 * together with a caller-chosen selection, and an empty list shows a string resource. The delete
 * and change listeners are only stored here and read back through their getters.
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
import app.popup.SpinnerOptions
import app.control.ParamEventHandler
import app.drone2.OnSelectListener
import app.drone2.PanelMarker
import app.common.Pair2
import app.popup.ListPopup
import util.dpToPx
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee

class WorkParamSpinnerView(context: Context, attrs: AttributeSet) : TextViewAlwaysMarquee(context, attrs), View.OnClickListener {

    /**
     * Held only for getDeleteListener; nothing in this view invokes it.
     */
    private var deleteListener: PanelMarker? = null
    var items: Array<String> = emptyArray()
    private var changeListener: OnSelectListener? = null
    private var selectedIndex: Int = 0
    private var gravityMode: Int = Gravity.CENTER_VERTICAL
    var itemLayoutRes: Int = 2131558683
    var popupLayoutRes: Int = 2131363159
    var itemTextRes: Int = R.id.textView
    private val arrowPath = Path()
    private val arrowPaint = Paint()

    private val arrowInset = context.dpToPx(6f)

    init {
        setOnClickListener(this)
        arrowPaint.apply {
            color = Color.BLACK
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
        arrowPath.apply {
            moveTo(0f, 0f)
            lineTo(20f, 0f)
            lineTo(10f, 10f)
            close()
        }
    }

    /**
     * The index is stored exactly as given, even when out of range. For example, index 5 with
     * three items keeps selectedIndex 5 while the text shows items[0]. A negative index falls back
     * to items[0] in the same way.
     */
    fun setItemsWithIndex(selectIndex: Int, array: Array<String>) {
        items = array
        if (array.isEmpty()) {
            selectedIndex = -1
            // An empty list sets the index to -1 and shows a text from a string resource rather
            // than leaving the view blank.
            text = context.getString(2132018507)
        } else {
            // The selected index comes from the caller, and the text shows the item at that index,
            // or the first item when the index is outside the array.
            selectedIndex = selectIndex
            text = array.getOrNull(selectIndex) ?: array[0]
        }
    }

    fun setMGravity(g: Int) {
        gravityMode = g
    }

    fun setOnChangeListener(l: OnSelectListener) {
        changeListener = l
    }

    fun setOnDeleteListener(l: PanelMarker) {
        deleteListener = l
    }

    fun getDeleteListener(): PanelMarker? = deleteListener

    fun getChangeListener(): OnSelectListener? = changeListener

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * Stores the index with no range check and does not update the shown text.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    override fun onClick(v: View?) {
        val anchorView = this
        val popupGravity = gravityMode
        val config = anchorView.run {
            SpinnerOptions().also {
                it.itemLayoutRes = itemLayoutRes
                it.popupLayoutRes = popupLayoutRes
                it.textViewId = itemTextRes
                items.forEach { s ->
                    it.items.add(Pair2(2131231117, s))
                }
                it.adapter = ParamEventHandler(2, this)
            }
        }
        val context = anchorView.context
        ListPopup(context, config).apply {
            mHelper.popupGravity = popupGravity
            native_()
            // Left or right gravity sets horizontal mode 1 and vertical mode 2 before the popup is
            // shown. After showPopupWindow, both are set back to 1 on the same helper.
            if (popupGravity == Gravity.LEFT || popupGravity == Gravity.RIGHT) {
                mHelper.horizontalGravityMode = 1
                mHelper.verticalGravityMode = 2
            }
            mHelper.offsetX = 0
            mHelper.offsetY = 0
            // The offsets and this flag are set on the helper before showPopupWindow, so they
            // apply to this display.
            mHelper.setFlag(33554432, true)
            showPopupWindow(anchorView)
            mHelper.horizontalGravityMode = 1
            mHelper.verticalGravityMode = 1
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Same placement as the other spinner: with a width of 200 and an inset of 18 px, the
        // arrow spans x 162 to 182. A height of 50 places it at y 20 to 30.
        val px = (measuredWidth - arrowInset - 20f)
        val py = ((height - 10) / 2f)
        val textColor = currentTextColor
        // The shared paint is recolored on each draw so the arrow follows the current text color.
        val paint = arrowPaint.apply { color = textColor }
        // save and restore keep the translate from leaking into later drawing.
        canvas.save()
        canvas.translate(px, py)
        canvas.drawPath(arrowPath, paint)
        canvas.restore()
    }

    companion object {
        const val defaultSelection = 0
    }
}
