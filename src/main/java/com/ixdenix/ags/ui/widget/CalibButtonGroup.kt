/*
 * Provides a LinearLayout group of calibration buttons whose look comes from CalibButtonGroup
 * styleable attributes read once in init. onClick forwards each click to the item bound in the
 * registered listener's holder, except clicks on skipId. setEnable and setEnables switch the
 * children on and off, and both treat every child they touch as a TextView.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.adapter.DispatchAdapter
import app.eft.ui.CalibrationHolder
import com.ixdenix.ags.R
import params.PressedListener

class CalibButtonGroup @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet
) : LinearLayout(ctx, attrs), View.OnClickListener {
    var itemLayoutId: Int = R.layout.calib_button_item
    var itemSize: Int = 50
    val columns: Int
    val spacing: Int
    var skipId: Int = 1
    private var pressedListener: PressedListener? = null
    // The setter's JVM name keeps it apart from View.setEnabled.
    @set:JvmName("setGroupEnabled")
    var enabled = true
    val labelStyle: Int
    val iconStyle: Int

    init {
        // attribute indices of the CalibButtonGroup styleable
        val ta = ctx.obtainStyledAttributes(attrs, R.styleable.CalibButtonGroup, 0, 0)
        // The layout default set in the field initializer is replaced here by calib_button when
        // the attribute is missing.
        itemLayoutId = ta.getResourceId(5, R.layout.calib_button)
        itemSize = ta.getDimensionPixelSize(6, 50)
        labelStyle = ta.getResourceId(1, 0)
        iconStyle = ta.getResourceId(2, 0)
        columns = ta.getInteger(4, 0)
        spacing = ta.getDimensionPixelSize(3, 16)
        ta.recycle()
    }

    fun setOnPressedListener(l: PressedListener) {
        this.pressedListener = l
    }

    override fun onClick(v: View?) {
        val id = v?.id ?: return
        // A click from the view whose id equals skipId (1 by default) is dropped.
        if (id == skipId) {
            return
        }
        pressedListener?.let { l ->
            val holder = (l as DispatchAdapter).target as CalibrationHolder
            val item = holder.boundItem
            // Passes the bound item's type and checked state along with the clicked view's id;
            // with no item listener nothing happens.
            item.listener?.invoke(item.type, id, item.checked)
        }
    }

    /**
     * Saves the flag, which setEnables later reads, then applies it to every child.
     */
    fun setEnable(enable: Boolean) {
        this.enabled = enable
        val total = childCount
        for (index in 0 until total) {
            val node = getChildAt(index) as TextView
            node.isEnabled = enable
        }
    }

    fun setEnables(enables: Array<Boolean>) {
        // More flags than children is rejected whole; fewer flags leave the trailing children
        // untouched.
        if (enables.size > childCount) return

        for (index in enables.indices) {
            val enable = enables[index]
            val node = getChildAt(index) as TextView
            // A disabled group overrides the array, so enabled = false with [true, false] disables
            // both children.
            node.isEnabled = if (enabled) enable else false
        }
    }
}
