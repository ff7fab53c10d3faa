/*
 * Stops the current drone task when invoked; does nothing when no drone is set.
 */
package app.control

import app.blocks.AppState
import app.functions.Thunk

object RadarResetLambda : Thunk {
    override fun invoke() { AppState.drone?.stopTask() }
}
