@file:JvmName("ConfirmDialogs")

package common

import android.content.Context
import app.model.InputPopup2

/**
 * Asks for a line of text (such as the custom map URL) and passes what was typed to onConfirm
 * when the user confirms.
 */
fun showConfirmDialog(context: Context, onConfirm: (Any?) -> Any?) {
    val popup = InputPopup2(context)
    popup.onConfirm = { text -> onConfirm(text) }
    popup.show()
}
