/*
 * Runs the fragment action chosen by kind and returns Unit; any kind other than 0, 1 or 2 returns
 * the fragment itself.
 */
package app.blocks.ui

import app.blocks.AppState
import com.ixdenix.ags.ui.work.ABFragment

class ABFragmentAction(
    private val fragment: ABFragment,
    private val kind: Int,
) : app.functions.Thunk {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // With no controller the command is skipped, but the stage still changes.
                AppState.controller()?.sendCommand(34)
                fragment.updateStage(3)
                Unit
            }

            1 -> {
                ABFragment.toggleFlightMode(fragment)
                Unit
            }

            2 -> {
                ABFragment.toggleFlightMode(fragment)
                Unit
            }

            else -> fragment
        }
    }
}
