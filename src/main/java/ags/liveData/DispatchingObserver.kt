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
 * - a FileEvent (success, text) ends the task: the busy popup closes and the text, if any, is shown;
 * - 0 (the view model was reset) closes the busy popup.
 *
 * Kind 0: a composition state (target, a MutableState) takes each value (observeAsState).
 *
 * Kind 1: PositionFragment (target) keeps the drone's latest map position (a LatLng2) for its
 * locate and confirm buttons.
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
 * Kinds 2 (SensorSettingsFragment), 9 (CheckPowerFragment), 10 (RCFragment), 11 (BlockInfoFragment),
 * 14 (RowViewBinding), 15 (ConfigPage), 18 (ParamWorkLayout) and 23 (DeviceManageFragment) are
 * constructed too, but nothing in the tree shows what they do with their value; they fail loudly.
 */
class DispatchingObserver(private val kind: Int, private val target: Any?) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (target as app.value.MutableValue).value = value
            1 -> (target as com.ixdenix.ags.fragment.PositionFragment).position = value as app.geo.LatLng2?
            5 -> onTaskState(target as BaseActivity, value)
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
            else -> throw UnsupportedOperationException("DispatchingObserver kind $kind is not written yet")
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
                if (!text.isNullOrEmpty()) {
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
