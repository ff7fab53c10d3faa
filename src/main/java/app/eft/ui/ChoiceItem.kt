/*
 * Binds a titled single-choice row into a SelectGroupHolder. When the label and id arrays match in
 * length, it clears the button group and inflates one option view per pair, styled from the
 * group's own attributes, marked selected when its id equals selectedId, and given the option id
 * as its view id. Each option gets an equal share of the width. Enable state, border and text
 * color are then applied to the group whether or not the options were rebuilt.
 */
package app.eft.ui

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.functions.PairAction
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.EFTButtonGroupSensor

class ChoiceItem(
    viewType: Int,
    val title: String,
    val selectedId: Int,
    val optionIds: IntArray,
    val optionLabels: Array<String>,
    val typeInfo: PairAction,
) : CellModel(viewType) {

    override fun getViewType(): PairAction = ViewBindingFactory.factory2

    val enabled = true

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun bind(holder: CellHolder) {
        parseAndBind(holder as SelectGroupHolder)
    }

    private fun parseAndBind(holder: SelectGroupHolder) {
        holder.boundItem = this
        val binding = holder.binding
        (binding.title as TextView).text=title
        val group = binding.optionGroup as EFTButtonGroupSensor
        // If the arrays differ in length, the existing option views are left untouched and only
        // the group-wide settings below apply.
        if (optionLabels.size == optionIds.size) {
            // Rebuild one option view per id/label pair
            group.choice = selectedId
            group.removeAllViews()
            val inflate = LayoutInflater.from(group.context)
            optionLabels.forEachIndexed { index, name ->
                val datum = optionIds[index]
                (inflate.inflate(group.itemLayoutRes, group, false) as TextView).apply radioButton@{
                    // A value of 0 means the attribute is not set, so the inflated layout's
                    // default is kept; the same holds for style, size and background below.
                    if (group.textColor != 0) {
                        setTextColor(group.getResources().getColorStateList(group.textColor, group.getContext().getTheme()))
                    }
                    if (group.textStyle != 0) {
                        setTypeface(Typeface.defaultFromStyle(group.textStyle))
                    }
                    if (group.textSize != 0) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, group.textSize.toFloat())
                    }
                    text = name
                    setSelected(datum == selectedId)
                    setEnabled(group.itemsEnabled)
                    // The option id becomes the view id, and the group itself handles clicks, so a
                    // click can be matched back to its option.
                    id = datum
                    if (group.backgroundRes != 0) {
                        setBackgroundResource(group.backgroundRes)
                    }
                    setOnClickListener(group)
                    // A width of 0 with weight 1 and a height of -1 (MATCH_PARENT) split the row
                    // evenly. Every option after the first gets the group's itemMargin at its
                    // start; for example, three options get two margins.
                    val params = LinearLayout.LayoutParams(0, -1).apply {
                        weight = 1f
                        if (index > 0) setMarginStart(group.itemMargin)
                    }
                    layoutParams = params
                    group.addView(this@radioButton)
                }
            }
        }
        // enabled is always true, so the group is always enabled here.
        group.setEnable(enabled)
        group.setBackResource(R.drawable.radiobutton_border)
        group.setTextColor(R.color.eft_text_selector)
    }
}
