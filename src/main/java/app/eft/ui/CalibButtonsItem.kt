/*
 * Model for a row with a title, a toggle switch and a row of weighted buttons built from ids and
 * labels. bind fills a CalibrationHolder. Buttons are inflated only while the group is empty, so a
 * recycled holder keeps its earlier buttons, and each bind refreshes only their enabled states
 * through setEnables.
 */
package app.eft.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.functions.PairAction
import app.functions.TripleAction
import com.ixdenix.ags.ui.widget.CalibButtonGroup

class CalibButtonsItem(
    type: Int,
    val title: String, val ids: IntArray, val labels: Array<String>,
    var checked: Boolean,
    val visible: Boolean,
    val listener: TripleAction
) : CellModel(type) {

    /**
     * Drives the switch's enabled state and is read on each bind.
     */
    var enabled: Boolean = true
    /**
     * Per-button flags indexed like ids. Null means all enabled, and a non-null array needs at
     * least ids.size entries or indexing throws.
     */
    var enables: Array<Boolean>? = null
    val visibleFlag: Boolean = true
    override fun getViewType(): PairAction {
        return ViewBindingFactory.factory5
    }

    override fun bind(holder: CellHolder) {
        // factory5 must create a CalibrationHolder, or this cast throws.
        val h = holder as CalibrationHolder
        h.boundItem = this
        val binding = h.binding
        val calibButtons = binding.buttonGroup as CalibButtonGroup
        if (ids.isEmpty()) {
            // INVISIBLE keeps the group's space in the layout.
            calibButtons.visibility = View.INVISIBLE
        } else {
            calibButtons.visibility = View.VISIBLE
            val arr = Array(ids.size) { true}
            val enables = enables ?: arr
            // If labels and ids differ in size, or children already exist, nothing is inflated,
            // but setEnables below still runs.
            if (ids.size == labels.size && calibButtons.childCount <= 0) {
                    calibButtons.skipId = -1
                calibButtons.removeAllViews()
                val inflater = LayoutInflater.from(calibButtons.context)

                    for (index in ids.indices) {
                        val id = ids[index]
                        val textView = inflater.inflate(
                            calibButtons.itemLayoutId,
                            calibButtons,
                            false
                        ) as TextView
                        // Each style attribute is applied only when non-zero. Zero keeps the
                        // inflated layout's own value.
                        if (calibButtons.itemSize != 0) {
                            textView.setBackgroundResource(calibButtons.itemSize)
                        }
                        if (calibButtons.iconStyle != 0) {
                            textView.setTextColor(
                                calibButtons.resources.getColorStateList(
                                    calibButtons.iconStyle,
                                    calibButtons.context.theme
                                )
                            )
                        }
                        if (calibButtons.columns != 0) {
                            textView.setTypeface(
                                Typeface.defaultFromStyle(
                                    calibButtons.columns
                                )
                            )
                        }
                        if (calibButtons.spacing != 0) {
                            textView.setTextSize(0, calibButtons.spacing.toFloat())
                        }
                        textView.text = labels.get(index)
                        textView.isSelected = id == -1
                        // A button is enabled only when both the group and its own entry are
                        // enabled.
                        val enabledEnd = calibButtons.enabled && enables.get(index)
                        textView.isEnabled = enabledEnd
                        textView.id = id
                        // The group handles every button's click and tells them apart by the view
                        // id set above.
                        textView.setOnClickListener(calibButtons)
                        val layoutParams = LinearLayout.LayoutParams(
                            0,
                            -1
                        )
                        // Zero width with weight 1 splits the row evenly. Three buttons each get a
                        // third.
                        layoutParams.weight = 1.0f
                        if (index > 0) {
                            // Margins go only before the second and later buttons, so n buttons
                            // have n-1 gaps.
                            layoutParams.marginStart = calibButtons.labelStyle
                        }
                        textView.layoutParams = layoutParams
                        calibButtons.addView(textView)
                    }

            }
            // Runs on every bind, including when the buttons were reused.
            calibButtons.setEnables(this.enables ?: arr)
        }
        (binding.contentView as TextView).text = title
        val switch = binding.toggle as SwitchCompat
        switch.isChecked = checked
        // The switch is hidden when visible is false.
        switch.visibility = if (!visible) View.GONE else View.VISIBLE
        switch.isEnabled = enabled
    }
}
