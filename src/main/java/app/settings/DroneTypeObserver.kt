/*
 * Handles LiveData values for WeightCalibFragment. A drone type updates the owner's weightText and
 * calibValue and may lower a stored limit, while aptype tables refresh the load label or the
 * output source buttons. Values are cast without a check, so each instance must be registered only
 * on LiveData of the type its index expects. Indices 1 and up call getBinding, which throws if the
 * owner has not inflated its view yet.
 */
package app.settings

import android.util.Log
import androidx.lifecycle.Observer
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.core.ScoreCalculator
import app.core.DroneInfo2
import app.map2.ViewUtils
import app.text.StringUtils
import app.ui.binding.ButtonPanelBinding

/**
 * The index fixes the value type: 0 is DroneInfo2, 1 is the aptype table (ScoreCalculator) for the
 * load display, and any other value is the aptype table for the output source buttons.
 */
class DroneTypeObserver(private val owner: WeightCalibFragment, private val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                val it = value as DroneInfo2
                Log.v(
                    "huao",
                    "huao---onViewCreated: droneTypeInfo: " + it.text
                )
                PumpUtils.logAndRecord("huao maxLoadWeight droneType::" + it.text)
                owner.weightText = it.text
                // Reads the current aptype table directly rather than waiting for its own
                // notification, so it is null if that data has not arrived, and then no limit is
                // sent.
                var maxLoadWeight = AppState.aptypeData.value
                var curMaxLoadWeight = maxLoadWeight?.scoreAt(69)
                PumpUtils.logAndRecord("huao curMaxLoadWeight::$curMaxLoadWeight")
                // Each known type caps entry 69 at ten times its number. For Z30, a stored 350 is
                // above 300, so setSpeedParams(69, 300) is sent, while 250 is left as is. A type
                // matching none of the four leaves calibValue unchanged.
                if (StringUtils.matches(owner.weightText, "Z20", false)) {
                    owner.calibValue=20
                    if (curMaxLoadWeight != null) {
                        if (curMaxLoadWeight > 200) {
                            AppState.droneController?.setSpeedParams(69, 200)
                        }
                    }

                } else if (StringUtils.matches(owner.weightText, "Z30", false)) {
                    owner.calibValue=30
                    if (curMaxLoadWeight != null) {
                        if (curMaxLoadWeight > 300) {
                            AppState.droneController?.setSpeedParams(69, 300)
                        }
                    }

                } else if (StringUtils.matches(owner.weightText, "Z50", false)) {
                    owner.calibValue=50
                    if (curMaxLoadWeight != null) {
                        if (curMaxLoadWeight > 500) {
                            AppState.droneController?.setSpeedParams(69, 500)
                        }
                    }

                } else if (StringUtils.matches(owner.weightText, "Z70", false)) {
                    owner.calibValue=70
                    if (curMaxLoadWeight != null) {
                        if (curMaxLoadWeight > 700) {
                            AppState.droneController?.setSpeedParams(69, 700)
                        }
                    }

                }
            }
            1 -> {
                val aptypeInfo = value as ScoreCalculator
                val maxLoadWeight = aptypeInfo.scoreAt(69)
                Log.v("huao", "aptypeData maxLoadWeight::" + maxLoadWeight)
                // 载重单位换算为kg
                val weight = maxLoadWeight * 100 / 1000.0F
                Log.v(
                    "huao",
                    "aptypeData maxLoadWeight float::" + ViewUtils.formatFloat(weight, 1) + "}"
                )
                (owner.getBinding() as ButtonPanelBinding).footerText.setText(
                    String.format("%.1f", weight)
                            + "kg"
                )
            }
            else -> {
                val it = value as ScoreCalculator
                // Entry 70 is truncated to an Int and used as the selected output source. The
                // labels and ids come from the owner's channelNames and modeIds.
                val eftOutSource: Int = it.scoreAt(70).toInt()

                PumpUtils.logAndRecord(
                    "huao onViewCreated: eftOutSource: " + eftOutSource
                )
                (owner.getBinding() as ButtonPanelBinding).buttonGroup.setItems(
                    eftOutSource,
                    owner.channelNames,
                    owner.modeIds
                )
            }
        }
    }


}
