package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.bridge.DispatchHolder
import app.callbacks.ClickListener
import app.config.AppConfig2
import app.ui.binding.InputFormBinding
import app.view.ViewProvider
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.EFTButtonGroup

/**
 * The base-station section of the settings panel: the RTK correction source ("rtkType" in the
 * configEFT preferences, 0 = base station, 1 = network NTRIP) and the NTRIP account, saved
 * under "ntrip" by ClickListener kind 9 in the order AppState.connectNtrip reads them (user, password,
 * mountpoint, port, caster host). DispatchHolder stores a new
 * choice and calls updateVisibility.
 */
class RtkSettingsFragment(val host: Context) : BaseFragment(0) {
    val config = AppConfig2(host)
    var choice = config.prefs.getInt("rtkType", 0)

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup): ViewProvider {
        val v = inflater.inflate(R.layout.fragment_rtk_setting, parent, false)
        return InputFormBinding(
            v as LinearLayout, v.findViewById<LinearLayout>(R.id.rtk_top), v.findViewById<LinearLayout>(R.id.rtk_middle),
            v.findViewById<LinearLayout>(R.id.rtk_bottom), v.findViewById<TextView>(R.id.rtk_title),
            v.findViewById<SwitchCompat>(R.id.rtk_enable), v.findViewById<EditText>(R.id.rtk_user),
            v.findViewById<TextView>(R.id.rtk_label_one), v.findViewById<TextView>(R.id.rtk_label_two),
            v.findViewById<TextView>(R.id.rtk_label_three), v.findViewById<EditText>(R.id.rtk_ip),
            v.findViewById<EditText>(R.id.rtk_name), v.findViewById<EditText>(R.id.rtk_password),
            v.findViewById<EditText>(R.id.rtk_port), v.findViewById<TextView>(R.id.rtk_save),
            v.findViewById<SwitchCompat>(R.id.rtk_auto), v.findViewById<EFTButtonGroup>(R.id.dispatch_holder_item)
        )
    }

    override fun onViewCreated() {
        with(getBinding() as InputFormBinding) {
            actionButtons.setItems(choice, arrayOf(host.getString(R.string.base_station_setting), "NTRIP"), intArrayOf(0, 1))
            actionButtons.setOnSelectListener(DispatchHolder(0, this@RtkSettingsFragment))
            // The saved account fills the form in the order the save joins it.
            val saved = config.prefs.getString("ntrip", null)?.split("/")
            if (saved != null && saved.size == 5) {
                nameInput.setText(saved[0]); thirdInput.setText(saved[1]); secondInput.setText(saved[2])
                fourthInput.setText(saved[3]); valueInput.setText(saved[4])
            }
            statusText.setOnClickListener(ClickListener(9, this@RtkSettingsFragment))
        }
        updateVisibility()
    }

    /** The NTRIP account rows show only for the network source. */
    fun updateVisibility() {
        with(getBinding() as InputFormBinding) {
            val ntrip = if (choice == 1) View.VISIBLE else View.GONE
            middleRow.visibility = ntrip
            bottomRow.visibility = ntrip
        }
    }
}
