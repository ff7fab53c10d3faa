/*
 * Popup with two modes, chosen by which constructor is used. In mode 0, onViewCreated builds a
 * ChoiceBinding for a text input layout, stores it in sortie and wires its buttons to
 * ConfirmClickListener. That listener hands the entered text to the callback held in binding. In
 * mode 1, the popup shows a Sortie with the x_drone layout, builds a MultiLayoutBinding into
 * binding and fills its labels from PumpUtils and ViewUtils. The two fields therefore swap roles
 * between modes, and code reading them must cast according to mode.
 */
package app.model

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.block.ChoiceBinding
import app.breakpoint.PumpUtils
import app.callbacks.ClickListener
import app.drone.MainMapActivity
import app.map2.ViewUtils
import app.ui.binding.MultiLayoutBinding
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Sortie
import razerdp.basepopup.BasePopupWindow

/** Mode 0 is a text input dialog, mode 1 shows the summary of a sortie. */
class SortieInfoPopup : BasePopupWindow {
    /**
     * Set only by the constructors; selects the onViewCreated branch, where 0 means text input and
     * any other value means sortie summary.
     */
    val mode: Int
    /**
     * Mode 1 stores the MultiLayoutBinding here. In mode 0 the opener must store the ListCallback
     * here, because ConfirmClickListener reads it as the receiver of the entered text.
     */
    var binding: Any? = null
    /**
     * Mode 1 keeps the displayed Sortie here. Mode 0's onViewCreated overwrites it with the
     * ChoiceBinding of the input layout.
     */
    var sortie: Any? = null

    /**
     * Input mode; unlike the Sortie constructor, it sets no content view itself.
     */
    constructor(activity: Context) : super(activity) {
        mode = 0
    }

    /**
     * Assigns mode and sortie before setting the layout that onViewCreated will bind, since that
     * method reads both.
     */
    constructor(activity: MainMapActivity, s: Sortie) : super(activity) {
        mode = 1
        sortie = s
        setContentView(R.layout.x_drone)
    }

    /**
     * Builds the binding for the current mode. Every lookup throws if its id is absent, so the
     * layout must contain each requested id, including those whose result is discarded.
     */
    override fun onViewCreated(contentView: View) {
        // Looks up a child view; a missing one fails like generated view binding code
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(contentView, id)
                ?: throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(id))

        when (mode) {
            0 -> {
                val view1 = findRequired<TextView>(2131362163)
                val view2 = findRequired<TextView>(2131362230)
                // Looked up only to require its presence; the view is not kept.
                findRequired<TextView>(2131362270)
                val text = findRequired<EditText>(2131362681)
                val layout = contentView as LinearLayout
                findRequired<TextView>(2131363193)
                // Stored in sortie, which ConfirmClickListener casts back to ChoiceBinding to read
                // the input field.
                sortie = ChoiceBinding(layout, view1, view2, text)
                mHelper.popupGravity = Gravity.CENTER
                // view1 gets the dismiss-only listener (type 0). The binding's confirmButton gets
                // type 1, which forwards non-blank text.
                view1.setOnClickListener(ConfirmClickListener(this, 0))
                ((sortie as ChoiceBinding).confirmButton as TextView).setOnClickListener(ConfirmClickListener(this, 1))
            }
            else -> {
                val view1 = findRequired<TextView>(2131362230)
                val layout = contentView as LinearLayout
                val view2 = findRequired<TextView>(2131363066)
                val view3 = findRequired<TextView>(2131363068)
                val view4 = findRequired<TextView>(2131363191)
                findRequired<TextView>(2131363193)
                val view5 = findRequired<TextView>(2131363195)
                val view6 = findRequired<TextView>(2131363196)
                val view7 = findRequired<TextView>(2131363197)
                val view8 = findRequired<TextView>(2131363200)
                findRequired<TextView>(2131363209)
                val view9 = findRequired<TextView>(2131363210)
                val view10 = findRequired<TextView>(2131363262)
                val view11 = findRequired<TextView>(2131363281)
                val view12 = findRequired<TextView>(2131363319)
                val view13 = findRequired<TextView>(2131363327)
                binding = MultiLayoutBinding(
                    layout, view1, view2, view3, view4, view5, view6, view7,
                    view8, view9, view10, view11, view12, view13
                )
                mHelper.popupGravity = Gravity.CENTER
                // Outside touches and back presses no longer close the summary. The only listener
                // attached here is the one on titleText.
                setOutSideDismiss(false)
                setBackPressEnable(false)
                (binding as MultiLayoutBinding).titleText.setOnClickListener(ClickListener(4, this))
                val appContext = context
                ((binding as MultiLayoutBinding).firstPanel as TextView).text = PumpUtils.getAreaUnitLabel(appContext)
                val context1 = context
                ((binding as MultiLayoutBinding).thirdPanel as TextView).text = PumpUtils.getAreaUnitLabel(context1)
                val context2 = context
                ((binding as MultiLayoutBinding).secondPanel as TextView).text = PumpUtils.getAreaUnitLabel(context2)
                ((binding as MultiLayoutBinding).fourthPanel as TextView).text =
                    if (PumpUtils.isConnected()) context.getString(R.string.unit_kg, "KG") else context.getString(
                        R.string.unit_liter_ml, "L"
                    )
                ((binding as MultiLayoutBinding).iconImage as TextView).text =
                    if (PumpUtils.isConnected()) context.getString(R.string.unit_kg, "KG") else context.getString(
                        R.string.unit_liter_ml, "L"
                    )

                val context3 = context

                // The cast holds because only the Sortie constructor sets a nonzero mode.
                val sortie1 = sortie as Sortie

                ((binding as MultiLayoutBinding).payload as TextView).text = PumpUtils.getAreaWithUnit(context3, sortie1.naviArea.toFloat())
                ((binding as MultiLayoutBinding).unitText as TextView).text = PumpUtils.formatDuration(sortie1.flightime.toLong(), true)
                // Work, total and unworked areas are converted to Float and written by PumpUtils
                // straight into their TextViews. Above, naviArea is formatted with its unit, and
                // flight time becomes a Long duration.
                PumpUtils.setConvertedValue(context, sortie1.workArea.toFloat(), (binding as MultiLayoutBinding).sidePanel as TextView)
                PumpUtils.setConvertedValue(context, sortie1.area.toFloat(), (binding as MultiLayoutBinding).labelText)
                PumpUtils.setConvertedValue(context, sortie1.unWorkArea.toFloat(), (binding as MultiLayoutBinding).extraPanel as TextView)
                (binding as MultiLayoutBinding).valueText.text = ViewUtils.formatFloat(sortie1.drug, 2)
                ((binding as MultiLayoutBinding).radarView as TextView).text = ViewUtils.formatDouble(sortie1.workDrug, 2)
                // The screen shows drug and workDrug rounded to 2 decimals; these logs keep the
                // raw values.
                Log.v("SortieInfo2Dialog", "SortieInfo2Dialog s.drug: ${sortie1.drug}")
                Log.v("SortieInfo2Dialog", "SortieInfo2Dialog s.workDrug: ${sortie1.workDrug}")
            }
        }
    }
}
