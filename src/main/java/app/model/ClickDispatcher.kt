/*
 * Click listener that confirms its InputPopup2 when type is 0 and dismisses it for any other type.
 */
package app.model

import android.view.View

internal class ClickDispatcher(
    val owner: InputPopup2,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> InputPopup2.confirm(owner)
            else -> owner.dismiss()
        }
    }
}
