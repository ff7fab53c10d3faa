package tools

import android.content.Context
import app.picker.AddressPickerView

/** Dialog helpers of the list screens' filters. */
object ToastUtils {

    /**
     * Opens the region picker; the picked region reaches [onPicked] as its code and name, and a
     * reset as (null, null).
     */
    fun showDialog(context: Context, onPicked: (Int?, String?) -> Unit) {
        val picker = AddressPickerView(context)
        picker.callback = { code, name -> onPicked(code?.toInt(), name) }
        picker.showPopupWindow()
    }
}
