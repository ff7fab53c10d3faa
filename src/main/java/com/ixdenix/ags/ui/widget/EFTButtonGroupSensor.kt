/*
 * A row of selectable option views whose selected flags follow choice, configured from the same
 * Styleable.ButtonGroup attributes as EFTButtonGroup. A click sets choice to the clicked view's
 * id. When a listener is set, the click also passes the bound item's type and that id to the
 * item's typeInfo callback. That item is reached through the listener as a DispatchAdapter whose
 * target is a SelectGroupHolder.
 */
package com.ixdenix.ags.ui.widget

import app.ui.adapter.DispatchAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.drone2.OverlayMarker
import app.eft.ui.SelectGroupHolder
import res.Styleable

class EFTButtonGroupSensor(ctx: Context, attrs: AttributeSet) : LinearLayout(ctx, attrs),View.OnClickListener {
    private var listener: OverlayMarker? = null
    var backgroundRes = 0
    /**
     * Only the children whose id equals the new value become selected; all others are cleared.
     */
    var choice = 1
        set(it) {
            field = it
            for (i in 0 until this.childCount) {
                val childAt: View = this.getChildAt(i)
                childAt.isSelected = childAt.id == field
            }
        }
    var itemLayoutRes = 2131558543
    var itemMargin = 50
    val textStyle: Int
    val textSize: Int
    /**
     * Holds the resource id read from the XML attribute until setTextColor stores another value.
     */
    var textColor = 0
    private var enabled: Boolean = true

    /** Whether the options take clicks (setEnable); option views made later take this state. */
    val itemsEnabled: Boolean
        get() = enabled

    fun setBackResource(resId: Int): Unit {
        backgroundRes = resId
    }

    /**
     * Only the current children change; the stored flag is exposed through itemsEnabled.
     */
    fun setEnable(enable: Boolean) {
        this.enabled = enable
        for (i in 0 until this.childCount) {
            this.getChildAt(i).apply { this as TextView }.let {
                it.isEnabled = enable
            }
        }
    }

    fun setOnSelectListener(l: OverlayMarker) {
        this.listener = l
    }

    // The JVM name keeps it apart from the textColor property's own setter.
    @JvmName("applyTextColor")
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }
    init {
        context.obtainStyledAttributes(attrs, Styleable.ButtonGroup, 0, 0).let {
            this.itemLayoutRes = it.getResourceId(5, 2131558543)
            this.itemMargin = it.getDimensionPixelSize(6, 50)
            if (backgroundRes == 0) backgroundRes = it.getResourceId(1, 0)
            textColor = it.getResourceId(2, 0)
            textStyle = it.getInteger(4, 0)
            textSize = it.getDimensionPixelSize(3, 12)
            it.recycle()
        }
    }

    /**
     * Unlike EFTButtonGroup, a click on the current choice still sets choice and still fires the
     * typeInfo callback.
     */
    override fun onClick(view: View?) {
        view?.id?.let{
            choice = it
            listener?.let {
                ((listener as DispatchAdapter).target as SelectGroupHolder).boundItem.let {
                    it.typeInfo?.invoke(it.type,view.id)
                }
            }
        }
    }
}
