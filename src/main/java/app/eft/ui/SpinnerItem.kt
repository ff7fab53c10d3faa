/*
 * Spinner row model of type 4. bind sets the title, fills the SpinnerView with options, configures
 * its layouts and gravity, and selects selectedIndex. It then shows or hides the picker layout and
 * fills the input field from DeviceModel.model.
 */
package app.eft.ui

import android.util.Log
import app.control.ActionHandler
import app.device2.DeviceModel
import app.functions.PairAction
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.SpinnerView

class SpinnerItem(
    val title: String,
    val selectedIndex: Int,
    ids: IntArray,
    val options: Array<String>,
    controller: ActionHandler,
    val visible: Boolean
) : CellModel(4) {

    /**
     * The assignment compiles because ActionHandler is a PairAction.
     */
    val controller: PairAction = controller

    override fun getViewType(): PairAction = ViewBindingFactory.factory13

    override fun bind(holder: CellHolder) {
        val h = holder as SpinnerHolder
        h.item = this
        val b = h.binding
        b.labelText.text = title
        val sv = b.spinnerView
        with(SpinnerView) { sv.setItems(options) }
        sv.itemLayoutRes = R.layout.spinner_item
        sv.popupLayoutRes = R.id.popupSpinnerTextViewMessage
        sv.itemTextRes = 0
        sv.setMGravity(0x50)
        // selectedIndex is applied on every bind, so a selection made in the view lasts only until
        // the row is rebound.
        sv.selectItem(selectedIndex)
        val layout = b.pickerLayout
        val visibility = if (visible) 0 else 8
        layout.visibility = visibility
        val sharedPrefs = b.rootLayout.context.applicationContext.getSharedPreferences("device", 0)
        val url = sharedPrefs.getString("rtspurl", "")!!
        Log.v("devlog", "bindHolder: $url")
        Log.v("devlog", "bindHolder ControllerFactory.rtspUrl: ${DeviceModel.model}")
        // Each bind overwrites any text typed into the field.
        b.inputField.setText(DeviceModel.model)
    }

}
