/*
 * Handles clicks for a PumpParamView, with kind picking the action: 0 opens Setting2Fragment with
 * a "dest" argument, 1 shows a popup whose result is saved as a template, and any other value
 * sends a pump command and registers the owner's attach callback.
 */
package app.drone2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import app.blocks.AppState
import app.model.SortieInfoPopup
import app.drone.MainMapActivity
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.setting.setcion.Setting2Fragment
import java.io.Serializable

class ClickDispatcher(val owner: PumpParamView, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val args = arrayOf<Pair<String, Any?>>(Pair("dest", "9"))
                val fragment = Setting2Fragment()
                fragment.setArguments(Bundle().apply { for (pair in args) { val key = pair.component1(); val value = pair.component2(); when (value) { is String -> putString(key, value); is Int -> putInt(key, value); is Long -> putLong(key, value); is Boolean -> putBoolean(key, value); is Serializable -> putSerializable(key, value); else -> { Log.d("asmith", "not supported"); return } } } })
                MainMapActivity.showSettingFragment(owner.activity, fragment)
            }
            1 -> {
                val it: Context = owner.context
                val popup = SortieInfoPopup(it)
                popup.setContentView(R.layout.setting_others_item1)
                // ListCallback kind 5 casts the popup's result to a String and saves the current
                // parameters as a template under that name.
                popup.binding = ListCallback(owner, 5)
                popup.show()
            }
            else -> {
                val controller = AppState.getDroneController()
                if (controller != null) {
                    // The answer observer treats cmd 50 as pump open and 51 as off, so a click
                    // asks for the state opposite the current openPump flag.
                    val code = if (!owner.openPump) 50 else 51
                    val sender = controller.commandSender
                    sender.sendFramedAlt(code, sender.commandBuilder.buildQueryPacket(code.toByte(), 0))
                }
                // ObserverDispatcher removes this listener once a message-22 answer arrives.
                AppState.getDroneController()?.addListener(owner.attachCallback)
            }
        }
    }
}
