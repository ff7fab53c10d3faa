/*
 * Reacts to observed values on behalf of an ABFragment, and `caseIndex` chooses which reaction
 * each instance runs. The cases handle drone telemetry (`ImuInfo`), which drives mode resets,
 * buttons and panel visibility. Other cases pass a list of ids to the view model, draw up to three
 * manual break points, draw the A/B path polylines and the A and B markers, and, by default, show
 * a break point from a `KinematicInfo`. Each case casts `value` to the type it expects, so each
 * instance must observe a source of that type. Shared state lives on the fragment (`pendingMode`,
 * `selectedIndex`, `lastYaw`, `items`) and in `AppState`, and several cases read or change it.
 */
package app.blocks.ui

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.ABFragment
import com.ixdenix.ags.view.widget.Input2View
import app.core.ImuInfo
import app.core.KinematicInfo
import app.map.MapOverlayManager
import app.geo.LatLng2
import app.blocks.AppState

/**
 * One instance is made for each observed source; `caseIndex` is fixed at construction and picks
 * the branch in `onChanged`.
 */
class ABObserver(
    private val fragment: ABFragment,
    private val caseIndex: Int,
) : Observer<Any?> {
    /**
     * The casts are unchecked against the source, so a value of the wrong type throws
     * ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (caseIndex) {
            0 -> {
                (value as ImuInfo).let { v ->
                    fragment.recorder.onEvent(v.seqA.toInt(), v.gyroBiasX)
                    // `pendingMode` changes only when `seqG` differs from the stored value, so the
                    // reset below runs once for each switch to mode 0, not on every repeated
                    // value; for example, `seqG` 3, 0, 0, 0 resets once.
                    if (fragment.pendingMode != v.seqG.toInt()) {
                        fragment.pendingMode = v.seqG.toInt()
                        // Mode 0 wipes the A/B job: it removes the A, B, navi and ab markers,
                        // resets the flight and navigation states, clears the break point and
                        // `pathPoints`, and returns to stage 1.
                        if (v.seqG == 0.toShort()) {

                            fragment.drawCanvas.apply {
                                removePoint("A")
                                removePoint("B")
                                removePoint("navi")
                                removePoint("ab")
                                removePoint("ab_1")
                            }
                            // Safe calls: if `droneController()` is null the state resets are
                            // skipped, but the map and fragment are still cleared.
                            AppState.droneController()?.flightState?.reset()
                            AppState.breakPointLive.setValue(null)

                            AppState.droneController()?.navigationState?.reset()

                            fragment.updateStage(1)
                            fragment.pathPoints.clear()

                            fragment.resetState()

                            fragment.drawCanvas.removePoint("break_point");
                            fragment.applyManualBreak();
                            fragment.applyManualBreak1()
                            fragment.applyManualBreak2()
                        }
                    }
                    // This runs on every telemetry value, whether or not the mode changed, with
                    // `seqG` and whether `gyroBiasX` is 2.
                    fragment.updateButtons(v.seqG, v.gyroBiasX == 2.toShort())
                    // Drops the selected break point once the drone's current A/B record index
                    // (flightState.activeIndex) is more than one past selectedIndex while
                    // gyroBiasX is 2 and seqA is 8; for example selectedIndex 3 and index 5 clears it.
                    if ((fragment.selectedIndex != -1) && ((AppState.droneController()?.flightState?.activeIndex ?: -1) > (fragment.selectedIndex + 1)) && v.gyroBiasX == 2.toShort() && v.seqA == 8.toShort()
                    ) {
                        AppState.breakPointLive.setValue(null)
                        // Setting `selectedIndex` to -1 marks that nothing is selected, which also
                        // keeps this check from firing again on the next value.
                        fragment.selectedIndex = -1
                        fragment.applyManualBreak()
                        fragment.applyManualBreak1()
                        fragment.applyManualBreak2()
                    }
                    // `seqC` 18 sends the fragment back to stage 1, independent of the mode
                    // handling above.
                    if (v.seqC == 18.toShort()) {
                        fragment.updateStage(1)
                    }
                    if (v.gyroBiasX == 2.toShort() ) {
                        // With `gyroBiasX` 2 and `seqG` 4, `lastYaw` is set to 3f as a marker for
                        // the else branch below. `rowReturn` and `rowPublic` are mutually
                        // exclusive: `seqA` 8 or 9 shows `rowPublic`, and any other value shows
                        // `rowReturn`.
                        if(v.seqG == 4.toShort()){
                            fragment.lastYaw = 3f
                            fragment.binding!!.rowReturn.visibility = if (v.seqA == 8.toShort() || v.seqA == 9.toShort()) View.GONE else View.VISIBLE
                            fragment.binding!!.rowPublic.visibility = if (v.seqA == 8.toShort() || v.seqA == 9.toShort()) View.VISIBLE else View.GONE
                            fragment.binding!!.rowStatic.visibility = View.GONE
                            fragment.binding!!.groupImport.visibility = View.GONE
                            fragment.binding!!.groupSuper.visibility = View.VISIBLE
                            (fragment.binding!!.paramPanel.binding.rowSwitch as Input2View).setEnable(false)
                        }else{
                            fragment.binding!!.groupImport.visibility = View.VISIBLE
                            fragment.binding!!.groupSuper.visibility = View.GONE
                            (fragment.binding!!.paramPanel.binding.rowSwitch as Input2View).setEnable(true)
                        }
                    } else {
                        // `lastYaw` 3f means a `seqG` 4 state was seen earlier; this observer
                        // never sets it back, so the static-row layout persists after `gyroBiasX`
                        // leaves 2.
                        if(fragment.lastYaw == 3f){
                            fragment.binding!!.rowPublic.visibility = View.GONE
                            fragment.binding!!.rowReturn.visibility = View.GONE
                            fragment.binding!!.rowStatic.visibility = View.VISIBLE
                            fragment.binding!!.groupSuper.visibility = View.VISIBLE
                            fragment.binding!!.groupImport.visibility = View.GONE
                        }else{
                            fragment.binding!!.groupSuper.visibility = View.GONE
                            fragment.binding!!.groupImport.visibility = View.VISIBLE
                        }
                        // `resetState` runs on every value whose `gyroBiasX` is not 2.
                        fragment.resetState()
                    }
                }
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val activeIds = (value as List<Int>?)
                // The `!!` throws NullPointerException if the source emits null.
                fragment.viewModel.activate(activeIds!!)
            }

            // A null or empty list only hides the manual break panel; markers that were already
            // drawn stay on the map.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<KinematicInfo>?
                if (list.isNullOrEmpty()) {
                    fragment.binding!!.manualBreakPanel.visibility = View.GONE
                } else {
                    // `items` is replaced, not appended, with each point's string form in list
                    // order.
                    fragment.items.clear()
                    fragment.items.addAll(list.map { it.toString() })
                    fragment.binding!!.manualBreakPanel.setPoints(list.size)
                    fragment.binding!!.manualBreakPanel.visibility = View.VISIBLE
                    if (list.size >= 1) {
                        // The first point gets the image marker, and the second and third get the
                        // numbered markers "1" and "2". Any points past the third are counted in
                        // `setPoints` but not drawn.
                        fragment.drawCanvas.addImageMarker(
                            "manual_break",
                            list[0].accelX,
                            list[0].accelY,
                            R.drawable.icon_map_break_point,
                            0xC8,
                            Color.TRANSPARENT
                        )
                    }
                    if (list.size >= 2) {
                        fragment.drawCanvas.addMarker(
                            "manual_break1",
                            list[1].accelX,
                            list[1].accelY,
                            "1",
                            Color.parseColor("#2A82E4"),
                            Color.TRANSPARENT,
                            -0.6f
                        )
                    }
                    if (list.size >= 3) {
                        fragment.drawCanvas.addMarker(
                            "manual_break2",
                            list[2].accelX,
                            list[2].accelY,
                            "2",
                            Color.parseColor("#2A82E4"),
                            Color.TRANSPARENT,
                            -0.6f
                        )
                    }
                    // The `applyManualBreak` calls cover the slots that have no point in this
                    // list: size 1 calls them for slots 1 and 2, size 2 for slot 2, and size 3 or
                    // more calls neither.
                    if (list.size == 1) {
                        fragment.applyManualBreak1()
                        fragment.applyManualBreak2()
                    } else if (list.size == 2) {
                        fragment.applyManualBreak2()
                    }
                }
            }

            // Cases 3 and 4 differ only in overlay key (`ab_a` or `ab_b`). Null removes that
            // polyline; a list draws it with the same colour and arguments for both.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val path = value as List<LatLng2>?
                if (path == null) {
                    fragment.drawCanvas.removePoint("ab_a")
                } else {
                    MapOverlayManager.addPolylineDefaultWidth(
                        fragment.drawCanvas,
                        "ab_a",
                        path,
                        -0x100,
                        0f,
                        0x18
                    )
                }
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                val path = value as List<LatLng2>?
                if (path == null) {
                    fragment.drawCanvas.removePoint("ab_b")
                } else {
                    MapOverlayManager.addPolylineDefaultWidth(
                        fragment.drawCanvas,
                        "ab_b",
                        path,
                        -0x100,
                        0f,
                        0x18
                    )
                }
            }

            // Cases 5 and 6 place or remove the A and B markers at the given coordinates, using
            // the same half-transparent green style.
            5 -> {
                val latLng = value as LatLng2?
                if (latLng == null) {
                    fragment.drawCanvas.removePoint("A")
                } else {
                    fragment.drawCanvas.addMarker(
                        "A",
                        latLng.latitude,
                        latLng.longitude,
                        "A",
                        Color.argb(0x7F, 0x0, 0x80, 0x0),
                        Color.TRANSPARENT,
                        -0.6f
                    )
                }
            }

            6 -> {
                val latLng = value as LatLng2?
                if (latLng == null) {
                    fragment.drawCanvas.removePoint("B")
                } else {
                    fragment.drawCanvas.addMarker(
                        "B",
                        latLng.latitude,
                        latLng.longitude,
                        "B",
                        Color.argb(0x7F, 0x0, 0x80, 0x0),
                        Color.TRANSPARENT,
                        -0.6f
                    )
                }
            }

            else -> {
                (value as KinematicInfo?)?.let { v ->
                    val msgAbpl = "(${v.typeA.toInt()})abpl:$v"
                    // Every non-null value is logged, but a break point is shown only when `typeC`
                    // is 4; a null value does nothing.
                    Log.v("shero", "addDebug " + msgAbpl)
                    if (v.typeC == 4.toByte()) {
                        fragment.showBreakPoint(v.accelX, v.accelY)
                    }
                }
            }
        }
    }
}
