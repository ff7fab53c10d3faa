package app.ui

import android.content.Context
import app.popup.PopupConfig
import app.popup.TextPopup

/** Shows the app's confirm popups. */
object DialogUtils {

    /** Shows the confirm popup the config describes. */
    @JvmStatic
    fun showPopup(context: Context?, config: PopupConfig?) {
        TextPopup(context, config).show()
    }
}
