/*
 * Acts as a two-argument callback for WorkParamFragment. Kind 0 moves the map camera to the two
 * numbers given. Other kinds take a residual flag and a string. When the flag is true, they post a
 * message event, deactivate the controller's route state with its retry count reset, and mark the
 * route view model busy. In every case route planning then restarts with WorkParamResultHandler
 * and pendingApply is cleared.
 */
package app.blocks.ui

import app.blocks.AppState
import app.event.MessageEvent
import app.functions.PairAction
import app.ui.lambda.FragmentActionLambda
import com.ixdenix.ags.ui.work.WorkParamFragment
import org.greenrobot.eventbus.EventBus

class WorkParamFragmentCallback(private val fragment: WorkParamFragment, private val kind: Int)
    : PairAction {

    override fun invoke(result: Any?, context: Any?): Any? {
        when (kind) {
            0 -> {
                fragment.canvasHost.moveCameraTo((result as Number).toDouble(), (context as Number).toDouble())
                return Unit
            }
            else -> {
                val residual = result as Boolean
                val fanSpeed = context as String
                if (residual) {
                    EventBus.getDefault().post(MessageEvent(fragment.getString(2132019284)))
                    // With no drone controller, the route state is left untouched, but busy is
                    // still set.
                    AppState.droneController()?.let { ctrl ->
                        ctrl.routeState.active = false
                        ctrl.routeState.retryCount = 0
                    }
                    fragment.routeViewModel.busy = true
                }
                fragment.planRouteAsync(FragmentActionLambda(fragment, WorkParamResultHandler))
                fragment.pendingApply = false
                return false
            }
        }
    }
}
