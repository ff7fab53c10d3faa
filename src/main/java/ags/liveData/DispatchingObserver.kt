package ags.liveData

import androidx.lifecycle.Observer
import app.drone.BaseActivity
import app.drone.ControllerAction
import app.popup.PopupConfig
import app.popup.TextPopup
import app.task.ApkEvent
import app.task.FileEvent
import app.task.UrlEvent

/**
 * An observer whose [kind] says which screen's LiveData it serves and what [target] is.
 *
 * Kind 5: BaseActivity (target) follows the state of its TaskViewModel, the background tasks such
 * as firmware upgrades and log uploads:
 * - a UrlEvent (text, cancellable) is a progress step: the busy popup shows the text, with a cancel
 *   button that cancels the running task when the step allows it;
 * - an ApkEvent (title, text) asks the user: confirming resumes the waiting task with 1, cancelling
 *   with 0;
 * - a FileEvent (success, text) ends the task: the busy popup closes, the screen's pending action
 *   (set when it started the task) gets (success, text), and the text, if any, is shown unless
 *   that action returned true;
 * - 0 (the view model was reset) closes the busy popup.
 *
 * Kind 0: a composition state (target, a MutableState) takes each value (observeAsState).
 *
 * Kind 1: PositionFragment (target) keeps the drone's latest map position (a LatLng2) for its
 * locate and confirm buttons.
 *
 * Kind 6: FlightSettingsFragment (target) takes the drone's parameter table (a ScoreCalculator):
 * its rows start at parameters 33, 51 and 52, saved follows, and the rows are redrawn.
 *
 * Kind 7: RTParamsFragment (target) shows the real-time values (an IntArray) in its rows, in order.
 *
 * Kind 8: SensitivitySettingsFragment (target) takes the sensitivity table (a ListScoreSource):
 * each spec starts at the value of the parameter its edit dialog writes (typeIndex 0..8 is
 * parameter 1, 12, 7, 11, 4, 16, 3, 15, 9), saved follows, and the rows are redrawn.
 *
 * Kind 12: AppLogFragment (target) shows the listed log files (a list of FileInfo).
 *
 * Kind 20: ManualFragment's drone parameter table (a ScoreCalculator) updates the spray values of
 * PumpUtils, as the other work screens' parameter observers do.
 *
 * Kind 21: PlanDeleteFragment (target) keeps the route (a list of MarkerItem) in routeItems and
 * draws it with its markers; an empty or null route clears the markers.
 *
 * Kind 22: BlocksLocalFragment (target) shows the loaded local blocks (a list of PlanEntry) and
 * ends the pull-to-refresh.
 *
 * Kind 24: RtcmViewModel (target) publishes each location of its current source in stateData.
 *
 * Kind 2: SensorSettingsFragment (target) follows the drone's sensor report (a
 * TemperatureSensorInfo): the sensor counts as enabled while it reports readings; the switch shows
 * that without writing it back to the drone.
 *
 * Kind 9: CheckPowerFragment (target) lists each power sample (a MotionSample) by its id.
 *
 * Kind 10: RCFragment (target) shows the RTK state the link reports (an RtkInfo) in its state row.
 *
 * Kind 11: BlockInfoFragment (target) shows the loaded block (a Block): its outline and barriers
 * are drawn, their names kept in items (the zoom button fits the camera to them), the camera fits
 * them, and the edit, share and delete buttons appear.
 *
 * Kind 14: RowViewBinding (target) keeps the listed values in items and shows the one at position.
 *
 * Kind 15: ConfigPage's drone parameter table (a ScoreCalculator) updates the spray values of
 * PumpUtils, as kind 20 and the pump panel's parameter observer do.
 *
 * Kind 18: ParamWorkLayout (target) reruns the calculation of the changed parameter (its number:
 * 51 the speed, 52 the mu, 4 the seed size) through onModeChanged.
 *
 * Kind 23: DeviceManageFragment (target) shows how many drones the loaded page counts (a Page).
 */
class DispatchingObserver(private val kind: Int, private val target: Any?) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (target as app.value.MutableValue).value = value
            1 -> (target as com.ixdenix.ags.fragment.PositionFragment).position = value as app.geo.LatLng2?
            5 -> onTaskState(target as BaseActivity, value)
            6 -> with(target as com.ixdenix.ags.ui.advancedSettings.FlightSettingsFragment) {
                val table = value as app.core.ScoreCalculator
                // Row 0's choice position is parameter 33 (as FlightSettingsSync writes it), rows 1
                // and 2 are parameters 51 and 52 (as their edit dialogs write them); row 3 is a
                // local setting and keeps its value.
                settingItems[0].choice!!.selected = table.scoreAt(33).toInt()
                savedValues[0] = settingItems[0].choice!!.selected.toFloat()
                settingItems[1].style!!.startValue = table.scoreAt(51)
                savedValues[1] = settingItems[1].style!!.startValue
                settingItems[2].style!!.startValue = table.scoreAt(52)
                savedValues[2] = settingItems[2].style!!.startValue
                adapter.notifyItemRangeChanged(0, settingItems.size)
            }
            7 -> with(target as com.ixdenix.ags.ui.advancedSettings.RTParamsFragment) {
                val values = value as IntArray
                // Values go to the rows in order; rows past the reported values keep theirs.
                for (i in values.indices) {
                    if (i < paramItems.size) paramItems[i].value = values[i].toString()
                }
                adapter.notifyItemRangeChanged(0, paramItems.size)
            }
            8 -> with(target as com.ixdenix.ags.ui.advancedSettings.SensitivitySettingsFragment) {
                val params = intArrayOf(1, 12, 7, 11, 4, 16, 3, 15, 9)
                for (spec in adapter.items) {
                    spec as app.drone2.StyleSpec
                    spec.startValue = (value as app.core.ListScoreSource).scoreAt(params[spec.typeIndex])
                    saved[spec.typeIndex] = spec.startValue
                }
                adapter.refreshRange(0, adapter.items.size)
            }
            12 -> with(target as com.ixdenix.ags.ui.mine.AppLogFragment) {
                logAdapter.submitList(value as List<*>?)
                logAdapter.refreshRange(0, logAdapter.items.size)
            }
            20 -> app.breakpoint.PumpUtils.loadCalibration(value as app.core.ScoreCalculator)
            21 -> with(target as com.ixdenix.ags.ui.work.PlanDeleteFragment) {
                val route = value as List<app.marker.MarkerItem>?
                routeItems.clear()
                if (route.isNullOrEmpty()) clearRouteMarkers() else { routeItems.addAll(route); drawRoute(route) }
            }
            22 -> with(target as com.ixdenix.ags.ui.workManagement.BlocksLocalFragment) {
                adapter.submitList(value as List<*>?)
                binding!!.refreshLayout.finishRefresh()
            }
            24 -> (target as app.blocks.RtcmViewModel).stateData.value = value as app.location.LocationInfo?
            2 -> with(target as app.settings.SensorSettingsFragment) {
                val sensors = value as com.ixdenix.ags.model.TemperatureSensorInfo?
                sensorEnabled = sensors != null && sensors.temperatures.isNotEmpty()
                val toggle = (getBinding() as app.ui.binding.SwitchRowBinding).toggleSwitch
                // The switch's listener writes the drone's parameter; showing the reported state
                // must not write it back.
                toggle.setOnCheckedChangeListener(null)
                toggle.isChecked = sensorEnabled
                toggle.setOnCheckedChangeListener(app.settings.Tag())
            }
            9 -> (target as com.ixdenix.ags.ui.checkDevice.CheckPowerFragment).showSample(value as app.core.MotionSample)
            10 -> (target as com.ixdenix.ags.ui.device.RCFragment).showRtkState(value as app.core.RtkInfo?)
            11 -> with(target as com.ixdenix.ags.ui.manage.BlockInfoFragment) {
                val block = value as com.ixdenix.ags.model.Block? ?: return
                val canvas = canvasHost
                items.clear()
                // The first ring is the outline, the others are barriers.
                app.breakpoint.PumpUtils.toPointLists(block.boundary).forEachIndexed { index, ring ->
                    val name = if (index == 0) "block" else "barrier${index - 1}"
                    if (index == 0) app.map.MapOverlayManager.addRouteLine(canvas, name, ring, true)
                    else canvas.addBarrier(name, ring, false)
                    items.add(name)
                }
                canvas.setPathPoints(items)
                binding?.run {
                    (viewThrows as android.widget.TextView).visibility = android.view.View.VISIBLE
                    viewPackage.visibility = android.view.View.VISIBLE
                    labelReturn.visibility = android.view.View.VISIBLE
                    viewPrivate.visibility = android.view.View.VISIBLE
                    labelPublic.visibility = android.view.View.VISIBLE
                    viewContinue.visibility = android.view.View.VISIBLE
                }
            }
            14 -> with(target as ui.rows.RowViewBinding) {
                items = ArrayList(value as List<*>? ?: emptyList<Any?>())
                val caption = (getBinding() as app.ui.binding.CaptionRowBinding).captionText
                caption.text = if (position in items.indices) items[position]?.toString() ?: "" else ""
            }
            15 -> app.breakpoint.PumpUtils.loadCalibration(value as app.core.ScoreCalculator)
            18 -> (target as com.ixdenix.ags.ui.widget.ParamWorkLayout).onModeChanged((value as Number).toInt())
            23 -> (target as com.ixdenix.ags.ui.workManagement.DeviceManageFragment)
                .showDroneCount((value as com.ixdenix.ags.model.Page<*>?)?.total ?: 0)
        }
    }

    private fun onTaskState(activity: BaseActivity, value: Any?) {
        when (value) {
            is UrlEvent -> activity.showMessage(value.name, if (value.flag) ControllerAction(activity, 0) else null)
            is ApkEvent -> {
                activity.dismissPopup()
                val config = PopupConfig().apply {
                    title = value.first
                    message = value.second ?: ""
                    cancelable = false
                    outsideCancelable = false
                    confirmCallback = ControllerAction(activity, 1)
                    cancelCallback = ControllerAction(activity, 2)
                }
                TextPopup(activity, config).show()
            }
            is FileEvent -> {
                activity.dismissPopup()
                val text = value.name
                // The screen that started the task is told its result (success, text); an action
                // that returns true has shown the result itself. It serves this one task.
                val action = activity.pendingAction
                activity.pendingAction = null
                val handled = action?.invoke(value.flag, text) == true
                if (!handled && !text.isNullOrEmpty()) {
                    val config = PopupConfig().apply {
                        message = text
                        showCancel = false
                        singleButton = true
                    }
                    TextPopup(activity, config).show()
                }
            }
            else -> activity.dismissPopup()
        }
    }
}
