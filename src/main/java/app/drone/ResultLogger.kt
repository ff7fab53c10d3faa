/*
 * Passes each non-null ScoreCalculator to PumpUtils.loadCalibration and ignores null values.
 */
package app.drone

import app.breakpoint.PumpUtils
import app.core.ScoreCalculator
import kotlin.jvm.internal.Lambda

object ResultLogger : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(value: Any?) {

        (value as ScoreCalculator?)?.let {

            PumpUtils.loadCalibration(it)
        }
    }
}
