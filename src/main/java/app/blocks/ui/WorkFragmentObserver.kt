/*
 * Reacts to live-data updates for the work fragment; the constructor's mode picks which kind of
 * value is expected, how it is cast and what the fragment does with it. Mode 3 does the most work:
 * each IMU update feeds the track adapter, can clear the break point and manual-break markers, and
 * switches the fragment between an in-flight layout and the idle layout. Modes 1, 6 and 8 draw the
 * route, the break point and the manual-break markers, and mode 7 starts an end-path search. The
 * modes share state on the fragment and its view models: planIndex, airFlag, useClick,
 * isSmartReplanTrackFinish and lastPoint are written by one mode and read by others.
 */
package app.blocks.ui

import android.graphics.Color
import android.util.Log
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.blocks.AppState
import app.blocks.ListCallback
import app.breakpoint.PumpUtils
import app.flow.ActivityCallback
import app.core.BkInfo
import app.core.ImuInfo
import app.core.ScoreCalculator
import app.dispatch.DispatchLambda
import app.drone.MainMapActivity
import geo.BreakPoint
import app.geo.LatLng2
import app.marker.MarkerItem
import com.ixdenix.ags.ui.widget.ManualBreakPanel
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.WorkFragment

/** Observer for the live data used by [WorkFragment]; the mode selects which source it handles. */
internal class WorkFragmentObserver(
    private val fragment: WorkFragment,
    private val mode: Int
) : Observer<Any?> {

    /**
     * Each branch casts value to its own type, so a value of the wrong type throws; modes 3 and 5
     * cast to non-null types, so a null value throws there as well.
     */
    override fun onChanged(value: Any?) {
        when (mode) {
            2 -> {
                // A null value ends the call; any non-null value, false included, sets useClick to
                // true.
                if (value as Boolean? == null) return
                fragment.planViewModel.useClick = true
            }
            3 -> {
                val imuInfo2 = value as ImuInfo
                val sv = fragment.trackAdapter
                // Every IMU update reaches the track adapter, with seqA as an Int and gyroBiasX,
                // before any other check runs.
                sv.onEvent(imuInfo2.seqA.toInt(), imuInfo2.gyroBiasX)
                // The break is reset only when a plan index is set, seqF is at least two past it
                // (planIndex 5 needs seqF of 7 or more), the flag is 2 and seqA is 20 to 23.
                // Setting planIndex back to -1 stops this block from running again until mode 6
                // stores a new index.
                if (fragment.planIndex != -1 &&
                    imuInfo2.seqF > fragment.planIndex + 1 &&
                    imuInfo2.gyroBiasX == 2.toShort() &&
                    (imuInfo2.seqA == 20.toShort() ||
                     imuInfo2.seqA == 21.toShort() ||
                     imuInfo2.seqA == 22.toShort() ||
                     imuInfo2.seqA == 23.toShort())
                ) {
                    AppState.breakPointLive.setValue(null)
                    fragment.planIndex = -1
                    fragment.applyManualBreak()
                    fragment.applyManualBreak1()
                    fragment.applyManualBreak2()
                    fragment.drawCanvas.removePoint("aux_point_line")
                }
                // While gyroBiasX is 2, the in-flight layout is applied again on every update, and
                // airFlag keeps the value 2 so the branch below can detect the change out of that
                // state.
                if (imuInfo2.gyroBiasX == 2.toShort()) {
                    fragment.planViewModel.airFlag = imuInfo2.gyroBiasX
                    val binding3 = fragment.binding
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE. For seqA 20 to 23 the third
                    // panel is shown and the fourth hidden; for any other seqA it is the reverse.
                    binding3.fourthPanel.setVisibility(
                        if (imuInfo2.seqA == 20.toShort() || imuInfo2.seqA == 21.toShort() ||
                            imuInfo2.seqA == 22.toShort() || imuInfo2.seqA == 23.toShort()
                        ) 8 else 0)
                    val binding5 = fragment.binding
                    binding5.thirdPanel.setVisibility(
                        if (imuInfo2.seqA == 20.toShort() || imuInfo2.seqA == 21.toShort() ||
                            imuInfo2.seqA == 22.toShort() || imuInfo2.seqA == 23.toShort()
                        ) 0 else 8)
                    val binding7 = fragment.binding
                    binding7.iconImage.setVisibility(8)
                    val binding9 = fragment.binding
                    binding9.titleText.setVisibility(8)
                    val binding11 = (fragment.requireActivity() as MainMapActivity).binding
                    binding11.headerLayout.setVisibility(8)
                    fragment.droneCanvasSource.isVisible = false
                    // The unfinished-track string is chosen only when the smart-plan switch is 1,
                    // a last point exists (mode 6 sets it) and the replan track is not finished;
                    // every other case gets the same string as the finished case.
                    if (fragment.mapHelper.smartPlanSwitch == 1 &&
                        fragment.routeViewModel.lastPoint != null
                    ) {
                        if (fragment.isSmartReplanTrackFinish) {
                            val binding14 = fragment.binding
                            binding14.labelText.setText(
                                fragment.getString(2132017357))
                        } else {
                            val binding15 = fragment.binding
                            binding15.labelText.setText(
                                fragment.getString(2132017352))
                        }
                    } else {
                        val binding12 = fragment.binding
                        binding12.labelText.setText(
                            fragment.getString(2132017357))
                    }
                } else if (fragment.planViewModel.airFlag == 2.toShort()) {
                    // This branch runs only on the first update after leaving state 2, because
                    // airFlag is overwritten with the new flag straight away. It restores the idle
                    // layout, stops the track adapter, hides the radar panel and removes the
                    // manual-break markers and the aux point line.
                    Log.v("jdoe", "workfragment routeParamVM.airFlag: " +
                        fragment.planViewModel.airFlag)
                    fragment.planViewModel.airFlag = imuInfo2.gyroBiasX
                    val binding20 = fragment.binding
                    binding20.thirdPanel.setVisibility(8)
                    val binding21 = fragment.binding
                    binding21.fourthPanel.setVisibility(8)
                    val binding23 = fragment.binding
                    binding23.iconImage.setVisibility(0)
                    val binding25 = fragment.binding
                    binding25.titleText.setVisibility(0)
                    fragment.droneCanvasSource.isVisible = true
                    (fragment.requireActivity() as MainMapActivity)
                        .binding.headerLayout.setVisibility(0)
                    // stop tracking, cancel the refresh job and reset the loop indices
                    sv.active = false
                    // The job can be null when no loop was started; cancelling is then skipped.
                    val loopJob = sv.job
                    loopJob?.cancel(null)
                    sv.lastCode = -1
                    sv.prevCode = -1
                    val binding28 = fragment.binding
                    (binding28.radarView as ManualBreakPanel).hideAll()
                    val binding29 = fragment.binding
                    binding29.radarView.setVisibility(8)
                    fragment.applyManualBreak()
                    fragment.applyManualBreak1()
                    fragment.applyManualBreak2()
                    fragment.drawCanvas.removePoint("aux_point_line")
                    fragment.planViewModel
                    // useClick is set by mode 2; only after that does leaving state 2 turn the
                    // menu flag off.
                    if (fragment.planViewModel.useClick) {
                        fragment.applyFlag(2131362691, false)
                    }
                }
                // Flag 1 never overlaps the flag-2 branch above. It fills valueText instead of
                // labelText, using the same string choice as for labelText.
                if (imuInfo2.gyroBiasX == 1.toShort()) {
                    if (fragment.mapHelper.smartPlanSwitch == 1 &&
                        fragment.routeViewModel.lastPoint != null
                    ) {
                        if (!fragment.isSmartReplanTrackFinish) {
                            val binding13 = fragment.binding
                            binding13.valueText.setText(
                                fragment.getString(2132017352))
                        } else {
                            val binding16 = fragment.binding
                            binding16.valueText.setText(
                                fragment.getString(2132017357))
                        }
                    } else {
                        val binding17 = fragment.binding
                        binding17.valueText.setText(
                            fragment.getString(2132017357))
                    }
                }
            }
            0 -> {
                val blockPlan = value as BlockPlan?
                if (blockPlan == null) return
                fragment.showSpeedText(blockPlan.workArea)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<MarkerItem>?
                Log.v("addObserve", "routeVm.route:" + list + " ")
                // A null or empty route clears the markers and logs a failure. A route of more
                // than 800 items, 801 for example, only shows a toast and is not drawn.
                if (list == null || list.isEmpty()) {
                    fragment.clearRouteMarkers()
                    fragment.logPlanFailure()
                } else if (list.size > 800) {
                    fragment.showToast(2132018519)
                } else {
                    fragment.drawRoute(list)
                }
                // Registration depends only on the list being non-empty, so it also happens for a
                // route of more than 800 items that was not drawn. It also needs block mode and a
                // drone controller.
                if (list != null && !list.isEmpty() && fragment.isBlockMode()) {
                    AppState.getDroneController()?.let { ctrl ->
                        ctrl.routeState.register(
                            AppState.routeKey,
                            ActivityCallback(15, ctrl),
                            ListCallback(ctrl, 1)
                        )
                    }
                }
            }
            4 -> {
                val sc = value as ScoreCalculator?
                if (sc != null) {
                    PumpUtils.loadCalibration(sc)
                }
                // The level is set only when a calculator is present.
                sc?.level = 42
            }
            5 -> {
                val list2 = value as List<*>
                // The numeric list is handed to the activate method of the value held by the
                // fragment's second route view model.
                val idSet = fragment.getRouteViewModel2().value
                idSet.activate(list2 as List<Number>)
            }
            6 -> {
                val bkData = value as BkInfo?
                if (bkData == null) {
                    fragment.drawCanvas.removePoint("break_point")
                } else {
                    fragment.showBreakPoint(bkData.bkH, bkData.bkK)
                    // The break index is stored only when it is inside the work track; bkI 10 with
                    // 8 track points leaves planIndex unchanged. pointIndex is set to bkI + 1 in
                    // every case.
                    if (bkData.bkI < fragment.workTrack.size) {
                        fragment.planIndex = bkData.bkI.toInt()
                    }
                    fragment.routeViewModel.lastPoint =
                        BreakPoint(bkData.bkH, bkData.bkK, bkData.bkA.toDouble())
                    fragment.routeViewModel.pointIndex = bkData.bkI + 1
                    Log.v("jdoe", "breakPoint: " + bkData.bkI)
                }
            }
            7 -> {
                val navState = value as Int?
                if (navState == null || navState != 2) return
                // The mode-0 lambda is passed as payload to the DispatchLambda that receives the
                // path the search finds.
                val payload = WorkBaseFragmentLambda(fragment, 0)
                // Planned points are cleared before the search. If the mode-0 lambda runs later,
                // it then takes its aux-point or command branch rather than drawing planned
                // points.
                fragment.planViewModel.points.clear()
                // The start is the current IMU position, or null while no IMU value has arrived
                // yet.
                val start = if (AppState.imuLiveData.getValue() == null) null
                    else LatLng2((AppState.imuLiveData.getValue() as ImuInfo).latitude,
                                (AppState.imuLiveData.getValue() as ImuInfo).longitude)
                val auxPoints = fragment.planViewModel.auxPoints
                val workTrack = fragment.routeViewModel.emptyResult
                val navPoints = fragment.routeViewModel.result
                val lastPoint = (fragment.requireActivity() as MainMapActivity).pendingRoute
                val terminator = DispatchLambda(fragment, 14, payload)
                // The search works on app.geometry points; the path found comes back as LatLng2.
                fun point(p: LatLng2) = app.geometry.Point(p.x, p.y)
                fragment.navViewModel.searchEndPath(
                    start?.let(::point), ArrayList(auxPoints.map(::point)), workTrack.map(::point),
                    navPoints.map { it.map(::point) }, lastPoint?.let(::point)
                ) { path -> terminator.invoke(path.map { LatLng2(it.x, it.y) }) }
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val bkList = value as List<BkInfo>?
                if (bkList == null || bkList.isEmpty()) {
                    // A null or empty list only hides the radar panel; markers already drawn stay
                    // as they are.
                    fragment.binding.radarView.setVisibility(8)
                } else {
                    // The cache is replaced, not appended to, so it always mirrors the latest
                    // list.
                    fragment.cachedItems.clear()
                    fragment.cachedItems.addAll(bkList)
                    (fragment.binding.radarView as ManualBreakPanel).setPoints(bkList.size)
                    fragment.binding.radarView.setVisibility(0)
                    // At most three markers are drawn: an image marker for the first entry and
                    // labelled markers "1" and "2" for the next two. Entries past the third are
                    // only counted by setPoints.
                    if (bkList.size >= 1) {
                        val p0 = bkList[0]
                        fragment.drawCanvas.addImageMarker("manual_break",
                            p0.bkH, p0.bkK, 2131231151, 200, 0)
                    }
                    if (bkList.size >= 2) {
                        val p1 = bkList[1]
                        fragment.drawCanvas.addMarker("manual_break1",
                            p1.bkH, p1.bkK, "1",
                            Color.parseColor("#2A82E4"), 0, -0.6f)
                    }
                    if (bkList.size >= 3) {
                        val p2 = bkList[2]
                        fragment.drawCanvas.addMarker("manual_break2",
                            p2.bkH, p2.bkK, "2",
                            Color.parseColor("#2A82E4"), 0, -0.6f)
                    }
                    // applyManualBreak1 and applyManualBreak2 are called for the slots that got no
                    // marker this time: both slots for a single point, only the last slot for two
                    // points.
                    if (bkList.size == 1) {
                        fragment.applyManualBreak1()
                        fragment.applyManualBreak2()
                    } else if (bkList.size == 2) {
                        fragment.applyManualBreak2()
                    }
                }
            }
            9 -> {
                val isBreaking = value as Int?
                Log.v("jdoe", "workfragment mainVm.bklivedata: " + isBreaking)
                // Only the value 1 resets isSmartReplanTrackFinish to false; mode 3 then shows the
                // unfinished-track string.
                if (isBreaking == null || isBreaking != 1) return
                fragment.isSmartReplanTrackFinish = false
            }
            else -> {
                // Any mode not listed above handles a block plan like mode 0, and also logs its
                // work area.
                val blockPlan = value as BlockPlan?
                if (blockPlan != null) {
                    Log.v("jdoe", "DroneModel.blockPlan:: " + blockPlan.workArea)
                    fragment.showSpeedText(blockPlan.workArea)
                }
            }
        }
    }
}
