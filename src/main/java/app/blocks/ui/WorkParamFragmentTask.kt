/*
 * Acts as a Thunk whose kind selects a WorkParamFragment step. Kinds 0 and 3, and any unlisted
 * kind, turn planning on. Kind 4 starts route planning with the take-off consumer, shows the
 * parameter layout and launches an action coroutine. Kind 1 commits the edited block and its
 * non-empty extra rings to the shared app state, resets the drone's pending route, passes the
 * geometry to both view models and launches a PlanCoroutine. Kind 2 redraws the boundary without
 * an offset and reloads the route points from the current plan's track.
 */
package app.blocks.ui

import app.ags.task.ActionCoroutine
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.functions.Thunk
import app.plan.PlanCoroutine
import app.ui.lambda.FragmentActionLambda
import com.ixdenix.ags.ui.work.WorkParamFragment

class WorkParamFragmentTask(
    private val fragment: WorkParamFragment, private val kind: Int
) : Thunk {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                fragment.setPlanning(true)
                return Unit
            }

            1 -> {
                fragment.setPlanButtonsEnabled(false)
                val block = fragment.blockList
                // An empty block list skips all the commit work, though the plan buttons stay
                // disabled.
                if (block.isNotEmpty()) {
                    // The current route points are saved into the plan's track as strings before
                    // any other state changes.
                    AppState.currentPlan?.let { it.track = PumpUtils.toStringArray(fragment.routePoints) }
                    val flatData = mutableListOf<DoubleArray>()
                    val best = mutableListOf<Any>()
                    // The outer block always comes first in both lists, followed by each non-empty
                    // ring in order. For example, rings r1, empty, r2 give a boundary of block,
                    // r1, r2.
                    flatData.add(PumpUtils.toFlatDoubleArray(block))
                    best.add(block)
                    for (ring in fragment.extraRings) {
                        if (ring.isNotEmpty()) {
                            flatData.add(PumpUtils.toFlatDoubleArray(ring))
                            best.add(ring)
                        }
                    }
                    AppState.blockPlan?.let { it.boundary = flatData.toTypedArray() }
                    fragment.computeTrackChecksum()
                    AppState.pendingTag = ""
                    AppState.droneController()?.let { drone ->
                        drone.routeState.pendingRoute = null
                        AppState.pendingTag = ""
                    }
                    AppState.droneController()?.resetState()
                    fragment.clearRouteMarkers()
                    fragment.routeViewModel.emptyResult = block
                    fragment.routeViewModel.result = fragment.extraRings
                    // Reading routePoints[0] requires at least one route point; an empty list
                    // throws here.
                    fragment.routeViewModel.currentPoint = fragment.routePoints[0]
                    fragment.routeViewModel.setBlockAndBars(block, fragment.extraRings)
                    fragment.navViewModel.setBlockAndBars(block, fragment.extraRings)
                    // busy is cleared before the PlanCoroutine is launched with the combined block
                    // and ring list.
                    fragment.routeViewModel.busy = false
                    fragment.launchTask(PlanCoroutine(fragment, best, null, 23))
                }
                return Unit
            }

            2 -> {
                fragment.setPlanButtonsEnabled(false)
                // The block and route are drawn back without the move offset.
                fragment.drawBlockBoundary(0.0, 0.0)
                // The !! requires AppState.currentPlan to be set. Its track is parsed back into
                // routePoints, replacing any edited points.
                val queue = AppState.currentPlan!!
                fragment.routePoints = PumpUtils.parseConfigItems(queue.track)
                return Unit
            }

            3 -> {
                fragment.setPlanning(true)
                return Unit
            }
            4 -> {
                PumpUtils.logAndRecord("xiyue UploadNaviDialog3 config.smartPlanSwitch 11: ${fragment.mapHelper.smartPlanSwitch}")
                val callback = WorkParamFragmentConsumer(fragment, 1)
                fragment.planRouteAsync(FragmentActionLambda(fragment, callback))
                fragment.showParamLayout()
                fragment.launchTask(ActionCoroutine(24, null, fragment))
                return Unit
            }

            else -> {
                fragment.setPlanning(true)
                return Unit
            }
        }
    }
}
