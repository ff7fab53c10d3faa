/*
 * Collects values for the work screen in one of three modes. In mode 0 and in any unknown mode,
 * each value is cast to Number and then discarded, and EnumOption or refreshWork is run for the
 * fragment on the main dispatcher. Mode 1 takes a BlockPlan and stores it, with its plan, in
 * DroneModel. When that plan has a track, it builds the whole work screen: breakpoints, drawn
 * route and blocks, menu entries, parameter panel, config, controller listeners and observers.
 */
package app.blocks.ui

import android.util.Log
import androidx.core.view.isVisible
import app.blocks.DroneModel
import app.breakpoint.PumpUtils
import app.config.AppConfig2
import app.model.Triple
import app.drone.MainMapActivity
import app.action.SheetAnimationHelper
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.WorkFragment
import com.ixdenix.ags.ui.widget.ParamWorkLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class WorkPlanCollector(
    val fragment: WorkFragment,
    val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                (value as Number).toInt()
                withContext(Dispatchers.Main, EnumOption(fragment))
            }
            1 -> {
                // A null value is accepted and clears both DroneModel.workPlan and
                // DroneModel.workBlockPlan. The track check below then skips all setup.
                val input = value as BlockPlan?
                DroneModel.workPlan = input?.plan
                DroneModel.workBlockPlan = input
                Log.v("jdoe", "DroneModel.workPlan:: " + DroneModel.workPlan)
                Log.v("jdoe", "DroneModel.workPlan naviArea:: " + DroneModel.workPlan?.naviArea)
                Log.v("jdoe", "DroneModel.workBlockPlan:: " + DroneModel.workBlockPlan)
                val track = DroneModel.workPlan?.track
                if (track != null) {
                    // The parsed items are shared by workTrack, by the track adapter's break items
                    // and by the drawn route.
                    val items = PumpUtils.parseConfigItems(track)
                    fragment.workTrack = items
                    fragment.trackAdapter.setBreakItems(items)
                    fragment.drawRoute(fragment.workTrack)
                    // Checksum is computed only while none is stored yet (-1).
                    if (fragment.routeViewModel.selectedIndex == -1) {
                        fragment.computeTrackChecksum()
                    }
                    fragment.drawBlockAndBarriers()
                    fragment.drawAuxPointLine()
                    fragment.droneCanvasSource.isVisible = true
                    fragment.planViewModel.newPlan = false
                    fragment.setBoxEnabled(false)
                    fragment.showMarkers = false
                    // Six menu entries are appended to whatever the list already holds; the
                    // numbers are passed through unchanged.
                    fragment.menuItems.add(Triple(0, 2132017353, 2131231392))
                    fragment.menuItems.add(Triple(1, 2132017352, 2131231394))
                    fragment.menuItems.add(Triple(2, 2132017358, 2131231393))
                    fragment.menuItems.add(Triple(3, 2132017346, 2131231387))

                    fragment.menuItems.add(Triple(4, 2132017348, 2131231389))
                    fragment.menuItems.add(Triple(5, 2132017347, 2131231388))
                    // The same second panel gets its layout, a mode 3 WorkBoxListener whose
                    // dismiss pushes navigation parameters, and the hosting MainMapActivity.
                    fragment.initParamLayout(fragment.binding.secondPanel as ParamWorkLayout)
                    (fragment.binding.secondPanel as ParamWorkLayout).setChangeListener(WorkBoxListener(fragment, 3))
                    (fragment.binding.secondPanel as ParamWorkLayout).setActivity(fragment.requireActivity() as MainMapActivity)
                    // The config is replaced here. This happens before the prefs are read at the
                    // end, and before any WorkPlanCallback marks work as started through it.
                    fragment.config = AppConfig2(fragment.requireContext())
                    DroneModel.droneController?.addDataListener(fragment.workMode)
                    val workFragment = fragment
                    DroneModel.droneController?.addListener(fragment.stateListener)
                    // The helper carries a mode 1 WorkResetAction, which calls prepareWorkState,
                    // and it becomes the activity's canBreak.
                    val shapeModel = SheetAnimationHelper(4, fragment.getHtmlText2(2132019429), false, WorkResetAction(fragment, 1))
                    (fragment.requireActivity() as MainMapActivity).canBreak = shapeModel
                    // Map taps reach the screen from here on (they close its point panel).
                    fragment.canvasHost.shapes.add(workFragment)

                    val blockPlan = DroneModel.workBlockPlan
                    Log.v(
                        "jdoe",
                        "initParam DroneModel.workBlockPlan :: " + (blockPlan?.workArea)
                    )
                    if (DroneModel.workBlockPlan != null) {
                        fragment.clearBoxStatus()
                    }
                    // From here the fragment follows DroneModel.blockPlanLive through a mode 10
                    // WorkFragmentObserver.
                    fragment.observe(
                        DroneModel.blockPlanLive, WorkFragmentObserver(fragment, 10)
                    )

                    Log.v("jdoe", "config.isLostConAppCrashWorkArea.toDouble():: ${fragment.config.prefs.getFloat("isLostConAppCrashWorkArea", 0f)}")
                    // The float stored under isLostConAppCrashWorkArea, or 0 when absent, is
                    // widened to Double and shown as speed text.
                    fragment.showSpeedText(fragment.config.prefs.getFloat("isLostConAppCrashWorkArea", 0f).toDouble())
                }
            }
            else -> {
                (value as Number).toInt()
                withContext(Dispatchers.Main, refreshWork(fragment))
            }
        }
    }
}
