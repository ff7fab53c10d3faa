package app.tasks

import android.content.Context
import app.popup.PopupConfig
import app.popup.TextPopup

/** Shows the confirm popup the config describes. */
fun launchTask(context: Context?, config: PopupConfig?) {
    TextPopup(context, config).show()
}
