/*
 * A row of equal-width selectable text options built from parallel title and id arrays, with one
 * option id as the current choice. setItems inflates one TextView per title, styles it with the
 * values init read from Styleable.ButtonGroup, and routes each option's clicks to this view's
 * onClick. A click on an option that is not selected updates choice, whose setter refreshes every
 * child's selected flag, and then notifies the ButtonGroupListener. setEnable and setBackResource
 * also store state that later setItems calls use.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.drone2.ButtonGroupListener
import res.Styleable

class EFTButtonGroup(ctx: Context, attrs: AttributeSet) : LinearLayout(ctx, attrs), View.OnClickListener {
    private var listener: ButtonGroupListener? = null
    private var backgroundRes = 0
    /**
     * Setting this marks as selected only the children whose view id equals the value; if no child
     * has that id, none is selected.
     */
    var choice = 1
        set(value) {
            field = value
            run {
                var i = 0
                val count: Int = this.childCount
                while (i < count) {
                    val child: View = this.getChildAt(i)
                    child.isSelected = child.id == field
                    i++
                }
            }
        }
    var itemLayoutRes = 2131558543
    var itemMargin = 50
    val textColorRes: Int
    val textStyle: Int
    val textSize: Int
    private var enabled: Boolean = true

    /**
     * If the array lengths differ, the method returns before anything changes, including choice.
     * choice is set while the old children are still attached, so each new item takes its selected
     * state from id == choice directly.
     */
    fun setItems(choice: Int, titles: Array<String>, ids: IntArray) {
        if (ids.size != titles.size) return
        this.choice = choice
        this.removeAllViews()
        val inflater = LayoutInflater.from(context)
        ids.forEachIndexed { index, id ->
            (inflater.inflate(itemLayoutRes, this, false) as TextView).let {
                if (textColorRes != 0) {
                    it.setTextColor(
                        resources.getColorStateList(
                            textColorRes,
                            context.theme
                        )
                    )
                }

                if (textStyle != 0) {
                    it.typeface = Typeface.defaultFromStyle(textStyle)
                }

                if (textSize != 0) {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }
                it.text = titles[index]
                it.isSelected = id == choice
                it.isEnabled = enabled
                it.id = id
                if (backgroundRes != 0) {
                    it.setBackgroundResource(backgroundRes)
                }
                it.setOnClickListener(this)
                // Zero width with weight 1 splits the row evenly. The start margin goes only
                // between items, so three items with a 50 px margin give 100 px to gaps.
                val layoutParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.weight = 1.0f
                if (index > 0) layoutParams.marginStart = itemMargin
                it.layoutParams = layoutParams
                this.addView(it)
            }
        }
    }

    override fun onClick(v: View?) {
        if (null != v) {
            val id: Int = v.id
            // Clicking the option that is already chosen does nothing and sends no callback.
            if (id != this.choice) {
                this.choice = id
                listener?.onButtonSelected(this, id)
            }
        }
    }

    /**
     * Only items made by a later setItems call use the new background; existing children keep
     * theirs.
     */
    fun setBackResource(resId: Int): Unit {
        backgroundRes = resId
    }

    /**
     * The flag is also stored, so items made by later setItems calls start with the same enabled
     * state.
     */
    fun setEnable(enable: Boolean) {
        this.enabled = enable
        for (i in 0 until this.childCount) {
            (this.getChildAt(i) as TextView).let {
                it.isEnabled = enable
            }
        }
    }

    fun setOnSelectListener(l: ButtonGroupListener) {
        this.listener = l
    }

    init {
        context.obtainStyledAttributes(
            attrs,
            Styleable.ButtonGroup,
            0,
            0
        ).let {
            this.itemLayoutRes = it.getResourceId(
                5,
                2131558543
            )
            this.itemMargin = it.getDimensionPixelSize(6, 50)
            if (backgroundRes == 0) {
                backgroundRes = it.getResourceId(1, 0)
            }
            textColorRes = it.getResourceId(2, 0)

            textStyle = it.getInteger(4, 0)

            // The size is read in pixels and applied with COMPLEX_UNIT_PX in setItems; without the
            // attribute it is 12 px.
            textSize = it.getDimensionPixelSize(3, 12)
            it.recycle()
        }
    }
}
