/*
 * Thunk that runs one index-based action chosen by kind, with target cast to the type that kind
 * expects; a mismatched target throws ClassCastException. The kinds cover list selection, a
 * forced-unlock command to the current drone, saving a video log setting, choosing a radar region,
 * removing a pair of route points, and removing a barrier point and then replanning. Any other
 * kind returns the value parameter at index of a function descriptor.
 */
package app.ui.events

import android.util.Log
import app.blocks.AppState
import app.blocks.ui.WorkParamFragmentTask
import app.blocks.ui.WorkResetAction
import app.breakpoint.PumpUtils
import app.control.ConfigPage
import app.control.RadarChannelSection
import app.dispatch2.FunctionDescriptor
import app.drone.MainMapActivity
import app.functions.Thunk
import app.helpers.ViewModelHelper
import reflect.lazy.ValueParameterDescriptor
import com.ixdenix.ags.ui.work.PlanDeleteFragment
import com.ixdenix.ags.ui.work.WorkFragment
import com.ixdenix.ags.ui.work.WorkParamFragment

class ItemClickHandler(
    val index: Int,
    val kind: Int,
    val target: Any
) : Thunk {

    /**
     * Shorthand for kind 1, the forced-unlock action on the map activity.
     */
    constructor(index: Int, target: MainMapActivity) : this(index, 1, target)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val fragment = target as BaseFragment
            ViewModelHelper.getDefault(fragment).selectItem(index, null)
            Unit
        }

        1 -> {
            val state = AppState.getCurrentDroneState()
            if (state != null) {
                // The command is sent and logged only when a drone state exists, but the dialog
                // flag is cleared either way.
                state.commandSender.sendBytes(
                    state.commandSender.commandBuilder
                        .buildCommandPacket(13.toByte(), index)
                )
                PumpUtils.logAndRecord("forceUnlock($index)强制解锁")
            }
            (target as MainMapActivity).dialogShown = false
            Unit
        }

        2 -> {
            (target as ConfigPage).appConfig.preferences.edit().putInt("siyiVideoLog", index).apply()
            Unit
        }

        3 -> {
            val section = target as RadarChannelSection
            // Indices 0 to 2 each set a radar type; any other index leaves the type unchanged but
            // still sets the rocker mode to index.
            when (index) {
                0 -> RadarChannelSection.setRadarType("jp")
                1 -> RadarChannelSection.setRadarType("us")
                2 -> RadarChannelSection.setRadarType("cn")
            }
            section.setRockerMode(index)
            section.selectFirstFree()
            Unit
        }

        4 -> {
            val fragment = target as PlanDeleteFragment
            val items = fragment.routeViewModel.routeLiveData.value
                ?: return Unit
            Log.v("planlog", "onMarkerSelect routeVm.route.value: ${items.size}")
            // A route of exactly two points is left intact. Otherwise points go in pairs starting
            // at an even index: index 4 passes 4 and 5, and index 5 also passes 4 and 5.
            if (items.size != 2) {
                if (index % 2 == 0) {
                    fragment.routeViewModel.removeRange(items, index, index + 1)
                } else {
                    fragment.routeViewModel.removeRange(items, index - 1, index)
                }
            }
            Unit
        }

        5 -> {
            val fragment = target as WorkFragment
            fragment.setPanelsVisible(false)
            fragment.updateCurrentMarker()
            // removeAt throws if index is outside the barrier list, and replanning starts only
            // after the removal.
            fragment.planViewModel.barrierPoints.removeAt(index)
            fragment.planRouteAsync(WorkResetAction(fragment, 4))
            Unit
        }

        6 -> {
            val fragment = target as WorkParamFragment
            fragment.setWorkLayoutVisible(false)
            fragment.updateCurrentMarker()
            fragment.planViewModel.barrierPoints.removeAt(index)
            fragment.planRouteAsync(WorkParamFragmentTask(fragment, 3))
            Unit
        }

        else -> {
            val descriptor = target as FunctionDescriptor
            val param = descriptor.valueParameters
            // Throws if index is outside valueParameters.
            param.get(index) as ValueParameterDescriptor
        }
    }
}
