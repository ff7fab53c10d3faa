package app.blocks.ui

import app.blocks.AppState

/**
 * Shared action on the current drone controller.
 *
 * index:
 *   0 -> clearBreakPoint()
 *   1 -> takeOff2(34)
 *   other -> nothing
 */
class DroneCommandAction(
    val index: Int
) : () -> Unit {
    /**
     * Indices 2 to 9 are shared instances that do nothing.
     */
    override fun invoke() {
        when (index) {
            0 -> {
                // With no current controller, nothing is sent.
                AppState.currentController()?.clearBreakPoint()
            }
            1 -> {
                AppState.currentController()?.takeOff2(34)
            }
            else -> {
            }
        }
    }

    /**
     * Shared instances, so callers need not build a new action for each index.
     */
    companion object {
        @JvmField
        val action0 = DroneCommandAction(0)
        @JvmField
        val action1 = DroneCommandAction(1)
        @JvmField
        val action2 = DroneCommandAction(2)
        @JvmField
        val action3 = DroneCommandAction(3)
        @JvmField
        val action4 = DroneCommandAction(4)
        @JvmField
        val action5 = DroneCommandAction(5)
        @JvmField
        val action6 = DroneCommandAction(6)
        @JvmField
        val action7 = DroneCommandAction(7)
        @JvmField
        val action8 = DroneCommandAction(8)
        @JvmField
        val action9 = DroneCommandAction(9)
        /** What PlanApplyCallback hands RouteViewModel.updateTrack with a block's track: one of the instances that do nothing. */
        @JvmField
        val BLOCK_TRACK = action2
    }
}
