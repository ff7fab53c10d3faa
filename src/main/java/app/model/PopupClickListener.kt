package app.model

import android.view.View
import android.widget.EditText

/**
 * Type 0 cancels and any other value confirms. Both paths dismiss the popup through dismiss().
 */
class PopupClickListener(
    val owner: InputPopup,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                owner.onCancel?.invoke()
                owner.dismiss()
            }
            else -> {
                // Null, empty or whitespace-only input, and input the opener's validator refuses,
                // is ignored, so onConfirm is not called and the popup stays open.
                val text = (owner.binding!!.inputField as EditText).text
                    ?.takeIf { !it.isNullOrBlank() && owner.validator?.invoke(it.toString()) != false }
                if(text != null) {
                    owner.onConfirm?.invoke((owner.binding!!.inputField as EditText).text.toString())
                    owner.dismiss()
                }
            }
        }
    }
}
