/*
 * Builds a settings page of five cells in a fixed order: two calibration buttons, two option
 * groups and one numeric input. Each callback stores the new value in its own cell, then forwards
 * it to the current drone state when one exists. setup pushes the cells to the adapter once, sets
 * enabled flags from two AppState readiness checks, then pushes them again. Three
 * RadarStateObserver instances, tagged 0 to 2, watch AppState streams with this page as owner.
 * Callbacks find their cell by list position, so the add order must keep each cell's id equal to
 * its index.
 */
package app.control

import android.content.Context
import android.util.Log

import app.blocks.AppState
import app.eft.ui.ButtonGroupItem
import app.eft.ui.CalibButtonsItem as FCCalibButtonItem
import app.eft.ui.InputItem as InputViewItem

class CalibrationView(context: Context) : BaseParamPage(context) {
    var gRadarOpen = false
    var fRadarOpen = false
    var thirdRadarOpen = false
    override fun setup() {
        // A new list on each setup call, so a repeated call replaces the cells instead of
        // appending to them.
        cells = java.util.ArrayList()
        cells.add(
            FCCalibButtonItem(
                0,
                context.getString(R.string.caption_calib_gnd_height),
                IntArray(0),
                arrayOf(),
                false,
                true
            ) { _, _, _ -> AppState.currentDroneState?.calibrateGndHeight() }
        )
        cells.add(
            FCCalibButtonItem(
                1,
                context.getString(R.string.caption_radar_calib),
                IntArray(0),
                arrayOf(),
                false,
                true
            ) { _, _, _ -> AppState.currentDroneState?.calibrateRadar() }
        )
        cells.add(
            ButtonGroupItem(
                2,
                context.getString(R.string.detect_accuracy),
                1,
                intArrayOf(1, 2, 3),
                context.resources.getStringArray(R.array.radar_detect_accuracy),
                {
                    // The selection is stored before sending, so the group shows it even when the
                    // send is skipped because no drone state is present.
                    id, value ->
                    (cells[2] as ButtonGroupItem).selectedIndex = value as Int
                    AppState.currentDroneState?.setSpeedParams(27, value)
                },
                true,
                true
            )
        )
        cells.add(
            InputViewItem(
                3,
                context.getString(R.string.crop_distance_caption),
                10f, 2f, 20f, 0, 1f
            ) { id, value ->
                (cells[3] as InputViewItem).value = value as Float
                AppState.currentDroneState?.setParam(
                    value,
                    49
                )
            }
        )
        cells.add(
            ButtonGroupItem(
                4,
                context.getString(R.string.cb_caption_super_res),
                0,
                intArrayOf(1),
                context.resources.getStringArray(R.array.common_enable_options),
                {
                    id, value ->
                    (cells[4] as ButtonGroupItem).selectedIndex = value as Int
                    AppState.currentDroneState?.setSpeedParams(35, value)
                },
                true,
                true
            ))
        adapter.updateItems(cells)

        // Observer tag 0 watches drone parameters, while tags 1 and 2 follow below, after the
        // enabled flags are set.
        observe(AppState.droneParam, RadarStateObserver(this, 0))
        val groundConnect = AppState.isReadyToFly()
        val radarConnect = AppState.isPumpReady()
        Log.v("calib", "groundConnect::" + groundConnect)
        Log.v("calib", "radarConnect::" + radarConnect)
        (cells[0] as FCCalibButtonItem).enabled = radarConnect
        (cells[1] as FCCalibButtonItem).enabled = groundConnect
        (cells[3] as InputViewItem).enabled = radarConnect
        (cells[4] as ButtonGroupItem).enabled = radarConnect

        // This second push lets the adapter see the enabled flags set above; cell 2 keeps whatever
        // its constructor set.
        adapter.updateItems(cells)

        observe(AppState.signalP, RadarStateObserver(this, 1))
        observe(AppState.signalO, RadarStateObserver(this, 2))
        // This runs last, after all observers are attached, and is skipped when there is no drone
        // state.
        AppState.currentDroneState?.stopTask()
    }
}
