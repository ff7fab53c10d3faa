/*
 * Turns one action of a BaseActivity into a Thunk chosen by caseIndex: 0 to 2 cancel work on its
 * TaskViewModel and return Unit, 3 and 4 return its view-model factory and store, and any other
 * index returns its creation extras.
 */
package app.drone

import app.functions.Thunk

class ControllerAction(
    val activity: BaseActivity,
    val caseIndex: Int,
) : Thunk {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> {
                activity.droneViewModel.runningTask?.cancel()
                Unit
            }
            1 -> {
                activity.droneViewModel.cancelPending(1)
                Unit
            }
            2 -> {
                activity.droneViewModel.cancelPending(0)
                Unit
            }
            3 -> activity.currentState()
            4 -> activity.resetLoading()
            else -> activity.clearPendingAction()
        }
    }
}
