/*
 * Observes a ScoreCalculator and passes it to PumpUtils.loadCalibration. Kind 0 skips null values,
 * while any other kind throws NullPointerException on null.
 */
package app.blocks.ui

import androidx.lifecycle.Observer
import app.breakpoint.PumpUtils
import app.core.ScoreCalculator

class ResultObserver(
    private val kind: Int
) : Observer<ScoreCalculator?> {
    override fun onChanged(argument: ScoreCalculator?) {
        when (kind) {
            0 -> {
                if (argument != null) {
                    PumpUtils.loadCalibration(argument)
                }
            }

            else -> {
                PumpUtils.loadCalibration(argument!!)
            }
        }
    }
}
