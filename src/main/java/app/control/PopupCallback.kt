/*
 * Single-argument callbacks for SettingsPopup. Kind 0 stores a boolean as smartPlanSwitch (1 or 0)
 * and mirrors it onto the switch at allParam[14]. Kind 1 ignores its numeric argument and pushes
 * navigator section 10, and every other kind pushes section 11.
 */
package app.control

import app.adapter.CommonHelpers
import app.eft.ui.SwitchItem
import app.functions.Transformer
import kotlin.jvm.internal.Lambda

internal class PopupCallback(private val owner: SettingsPopup, private val kind: Int) :
    Lambda<Any?>(1), Transformer {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val enabled = p0 as Boolean
                CommonHelpers.putIntPref(owner.appConfig.prefs, "smartPlanSwitch", if (enabled) 1 else 0)
                val item = owner.allParam[14] as SwitchItem
                item.checked = enabled
            }
            1 -> {
                (p0 as Number).toInt()
                owner.popup.pushSection(10)
            }
            else -> {
                (p0 as Number).toInt()
                owner.popup.pushSection(11)
            }
        }
        return Unit
    }
}
