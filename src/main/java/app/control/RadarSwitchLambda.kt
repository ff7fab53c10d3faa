/*
 * Handles switch toggles for a CalibrationView: tag 0 updates fRadarOpen, and any other tag
 * updates gRadarOpen. Both paths then pack the three switch bits and send them as parameter 62.
 */
package app.control

import app.blocks.AppState
import app.eft.ui.CalibButtonsItem as FCCalibButtonItem
import app.functions.TripleAction

class RadarSwitchLambda(val section: CalibrationView, val tag : Int) : TripleAction {
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        when(tag) {
            0 -> {

                val first= a as Int
                val idx = b as Int
                val value = c as Boolean
                // Only an index of -1 acts; any other index changes nothing.
                if (idx == -1) {
                    section.fRadarOpen = value
                    // Example: gRadarOpen true, value true and thirdRadarOpen false give 1 or 2 =
                    // 3.
                    val flags = ((if (section.gRadarOpen) 1 else 0)
                            or (if (value) 2 else 0)
                            or (if (section.thirdRadarOpen) 4 else 0))
                    (section.cells[0] as FCCalibButtonItem).checked = section.fRadarOpen
                    AppState.drone?.setSpeedParams(62, flags)
                }
            }
            else -> {
                val first= a as Int
                val idx = b as Int
                val value = c as Boolean
                section.gRadarOpen = value
                val flags = ((if (section.gRadarOpen) 1 else 0)
                        or (if (section.fRadarOpen) 2 else 0)
                        or (if (section.thirdRadarOpen) 4 else 0))
                (section.cells[1] as FCCalibButtonItem).checked = section.gRadarOpen
                // With no drone set, the state and checkbox change locally but nothing is sent.
                AppState.drone?.setSpeedParams(62, flags)
            }
        }
        return Unit
    }

}
