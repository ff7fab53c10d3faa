package dialog

import android.content.Context
import app.popup.PopupConfig
import app.popup.TextPopup

/** Shows the app's confirm dialog for a PopupConfig. */
object Dialogs {
    @JvmStatic
    fun show(context: Context, config: PopupConfig) {
        TextPopup(context, config).show()
    }
}
