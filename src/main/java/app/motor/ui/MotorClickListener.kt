/*
 * Responds to a click on a motor view holder by building a PopupConfig for that holder's motor and
 * handing it, with the holder's context, to CommonHelpers.launchTask. The type field picks the
 * string and the action code.
 */
package app.motor.ui

import android.view.View
import app.adapter.CommonHelpers
import app.map.DroneActionLambda
import app.popup.PopupConfig
import com.ixdenix.ags.R

class MotorClickListener(
    val holder: CheckPowerViewHolder,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Type 0 uses money_testing with code 1; every other value falls to the else branch with
        // money_calibrating and code 2.
        when (type) {
            0 -> {
                holder.motor.number.let {
                    val dlgConfig = PopupConfig()
                    // The shown number is motor.number plus one, so motor 0 reads as 1.
                    dlgConfig.contentText = holder.context.getString(R.string.money_testing, it + 1)
                    dlgConfig.action = DroneActionLambda(it, 1)

                    CommonHelpers.launchTask(holder.context, dlgConfig)
                }
            }
            else -> {
                holder.motor.number.let {
                    val dlgConfig = PopupConfig()
                    dlgConfig.contentText = holder.context.getString(R.string.money_calibrating, it + 1)
                    dlgConfig.action = DroneActionLambda(it, 2)

                    CommonHelpers.launchTask(holder.context, dlgConfig)
                }
            }
        }
    }

}
