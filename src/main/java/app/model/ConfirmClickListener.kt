/*
 * Handles the two buttons of the input mode of SortieInfoPopup. Type 0 only dismisses. Any other
 * type sends the non-blank field text to the ListCallback held in the popup's binding field, then
 * dismisses.
 */
package app.model

import android.view.View
import android.widget.EditText
import app.block.ChoiceBinding
import app.drone2.ListCallback

class ConfirmClickListener(
    val owner: SortieInfoPopup,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                owner.dismiss()
            }
            else -> {
                // Null or blank text gives null, so nothing is sent and the popup stays open.
                val text = ((owner.sortie as ChoiceBinding).inputField as EditText).text.takeIf { !it.isNullOrBlank() }
                if (text != null) {
                    (owner.binding as ListCallback?)?.invoke(
                        ((owner.sortie as ChoiceBinding).inputField as EditText).text.toString()
                    )
                    owner.dismiss()
                }
            }
        }
    }
}
