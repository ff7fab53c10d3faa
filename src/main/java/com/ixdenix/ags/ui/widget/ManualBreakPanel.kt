/*
 * Shows up to three selectable options from the speed_selector layout and reports the chosen index
 * to an IntListener. The constructor binds four LinearLayouts, sends their clicks to onClick and
 * starts with no options shown. setPoints sets how many options are visible, and selectPoint
 * highlights one and notifies the listener only for an index below that count. setListener has to
 * run before the first in-range selection, because listener is lateinit.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import bindings.SpeedSelectorBinding
import com.ixdenix.ags.R
import app.drone2.IntListener
import views.ViewLookup

class ManualBreakPanel : FrameLayout, View.OnClickListener {
    private lateinit var binding: SpeedSelectorBinding
    private lateinit var listener: IntListener
    /**
     * The exclusive upper bound of indices that selectPoint reports, set by setPoints.
     */
    private var points: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater: LayoutInflater = LayoutInflater.from(context)

        // Inflating with attachToRoot false returns the layout root itself, which the next line
        // adds and the binding then casts to LinearLayout.
        val view = inflater.inflate(R.layout.speed_selector, this, false)
        addView(view)
        // The layout must contain this text view even though the binding does not keep it
        ViewLookup.findChild<TextView>(view, 2131361973)
            ?: throw NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(2131361973))
        // Each missing child throws NullPointerException naming its resource, so a wrong layout
        // fails here at construction rather than on a later click.
        binding = SpeedSelectorBinding(
            view as LinearLayout,
            ViewLookup.findChild<LinearLayout>(view, R.id.partLayout02)
                ?: throw NullPointerException("Missing required view with ID: "
                        + view.getResources().getResourceName(R.id.partLayout02)),
            ViewLookup.findChild<LinearLayout>(view, R.id.partLayout04)
                ?: throw NullPointerException("Missing required view with ID: "
                        + view.getResources().getResourceName(R.id.partLayout04)),
            ViewLookup.findChild<LinearLayout>(view, R.id.partLayout06)
                ?: throw NullPointerException("Missing required view with ID: "
                        + view.getResources().getResourceName(R.id.partLayout06)),
            ViewLookup.findChild<LinearLayout>(view, R.id.partLayout08)
                ?: throw NullPointerException("Missing required view with ID: "
                        + view.getResources().getResourceName(R.id.partLayout08)),
            7
        )
        (binding.partLayout02 as LinearLayout).setOnClickListener(this)
        (binding.partLayout04 as LinearLayout).setOnClickListener(this)
        (binding.partLayout06 as LinearLayout).setOnClickListener(this)
        (binding.partLayout08 as LinearLayout).setOnClickListener(this)

        // Hides the first three options; partLayout08's visibility is not changed by setPoints.
        setPoints(0)
    }

    /**
     * Only the layout matching index is selected, so an index of -1 or 3 clears all three. With
     * points = 2, index 1 selects partLayout04 and calls onIndexChanged(1), while index 2 selects
     * the hidden partLayout06 and reports nothing.
     */
    fun selectPoint(index: Int) {
        (binding.partLayout02 as LinearLayout).setSelected(index == 0)
        (binding.partLayout04 as LinearLayout).setSelected(index == 1)
        (binding.partLayout06 as LinearLayout).setSelected(index == 2)

        if (index >= 0 && index < points) {
            listener.onIndexChanged(index)
        }
    }

    fun hideAll() {
        (binding.partLayout02 as LinearLayout).setVisibility(GONE)
        (binding.partLayout04 as LinearLayout).setVisibility(GONE)
        (binding.partLayout06 as LinearLayout).setVisibility(GONE)

        (binding.partLayout02 as LinearLayout).setSelected(false)
        (binding.partLayout04 as LinearLayout).setSelected(false)
        (binding.partLayout06 as LinearLayout).setSelected(false)
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.partLayout02 -> selectPoint(0)
            R.id.partLayout04 -> selectPoint(1)
            R.id.partLayout06 -> selectPoint(2)
        }
    }

    fun setListener(listener: IntListener) {
        this.listener = listener
    }

    /**
     * A value of 1 shows partLayout02, 2 adds partLayout04, and 3 or more shows all three; 0 or a
     * negative value hides them all, and the selection is left as it was.
     */
    fun setPoints(value: Int) {
        points = value

        (binding.partLayout02 as LinearLayout).setVisibility(if (points >= 1) View.VISIBLE else View.GONE)
        (binding.partLayout04 as LinearLayout).setVisibility(if (points >= 2) View.VISIBLE else View.GONE)
        (binding.partLayout06 as LinearLayout).setVisibility(if (points >= 3) View.VISIBLE else View.GONE)
    }
}
