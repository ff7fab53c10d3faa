/*
 * Applies each LiveData update of the map screen to its MainMapActivity host, with caseIndex fixed
 * at construction choosing how the value is read and which host state changes. The flight-data
 * case shares several host fields across updates: routeSnapshot links one sample to the next,
 * pendingRoute comes from the home-position case, popupMarginX and popupMarginY debounce the video
 * source, and lastTime throttles camera moves. The type cases step through states by posting the
 * next type back to typeLiveData, so the following step arrives as a later update.
 */
package app.drone

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import app.breakpoint.PumpUtils
import app.core.DoubleBuffer
import app.core.ImuInfo
import app.core.Vector3d
import app.geo.LatLng2
import app.map.ColorDefaults
import app.map.MapOverlayManager
import app.route.PointChain
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/** Multi-case observer.<br>
 * Case 0: typeLiveData — when value==1, show the map stub and set type 2; when 2, bind clicks<br>
 * Case 1: typeLiveData — handle 1→2, 3→4, 4→bindClickListeners<br>
 * Case 2: flight data — rotate video frame, extension line, video source, drone marker<br>
 * Case 3: home position — draw home marker<br>
 * Case 4: no-fly zone — draw no-fly polygon overlay<br>
 * Case 5: track list — remove older track layers and draw the latest track */
class FlightDataObserver(
    val caseIndex: Int,
    val host: MainMapActivity,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Value 1 posts 2, and postValue delivers it later on the main thread, so the
                // click listeners are bound on that later update rather than in this call.
                when (value as Int?) {
                    1 -> {
                        host.mapFragmentProxy.visibility = View.VISIBLE
                        host.typeLiveData.postValue(2)
                    }
                    2 -> host.bindClickListeners()
                    else -> Unit
                }
            }
            1 -> {
                // Unlike case 0, value 1 only posts 2 without showing the stub; here 3 shows it
                // and posts 4.
                when (value as Int?) {
                    1 -> host.typeLiveData.postValue(2)
                    3 -> {
                        host.mapFragmentProxy.visibility = View.VISIBLE
                        host.typeLiveData.postValue(4)
                    }
                    4 -> host.bindClickListeners()
                    else -> Unit
                }
            }
            2 -> {
                val info = value as ImuInfo
                // Roll is accelY rounded to the nearest Int, e.g. 12.6 gives 13; accelX is used as
                // the heading in degrees.
                val roll = info.accelY.roundToInt()
                host.binding.videoFrame.setRoll(roll)
                val heading = info.accelX

                val pathPoints = mutableListOf<LatLng2>()
                // routeSnapshot still holds the position stored by the previous update, since it
                // is refreshed further down; without a position no line is drawn.
                host.routeSnapshot?.let { origin ->
                    val path = host.pathHolder
                    val origin2 = path.toPoint(origin.lat, origin.lng)
                    // Turns a compass heading into a planar angle: heading 0 gives 90°, so the end
                    // point lies 1000 units along +y, and heading 90 gives 0°, along +x.
                    val angleRad = Math.toRadians(90f - heading.toDouble())
                    val sinVal = sin(angleRad)
                    val cosVal = cos(angleRad)
                    val x = origin2.x + 1000.0 * cosVal
                    val y = origin2.y + 1000.0 * sinVal
                    val target = path.toLatLng(x, y)
                    pathPoints.add(origin)
                    pathPoints.add(target)
                }
                if (pathPoints.isNotEmpty()) {
                    MapOverlayManager.addPolylineDefaultWidth(
                        host.canvas,
                        "extension_line",
                        pathPoints,
                        Color.YELLOW,
                        0f,
                        24,
                    )
                }
                if (host.radarVisible && host.viewState != 0) {
                    // Switching runs only while rollRate is at least 1; the sign of the dot
                    // product of the heading direction (cos, sin) with (pitch, roll) picks side 0
                    // or 1.
                    if (host.switchVideo && !(info.rollRate < 1f)) {
                        val angle2 = Math.toRadians(90f - heading.toDouble())
                        val cosA = cos(angle2)
                        val sinA = sin(angle2)
                        val proj = cosA * info.pitch.toDouble() + sinA * info.roll.toDouble()
                        val side = if (proj >= 0.0) 0 else 1
                        // popupMarginY holds the side in use and popupMarginX counts consecutive
                        // samples for the other side: the change is taken on the fourth such
                        // sample (count 4 > 3), and any agreeing sample resets the count.
                        if (side != host.popupMarginY) {
                            host.popupMarginX++
                            if (host.popupMarginX > 3) {
                                host.popupMarginY = side
                                host.popupMarginX = 0
                            }
                        } else {
                            host.popupMarginX = 0
                        }
                        val tag = if (host.popupMarginY == 0) "fpv" else "camera2"
                        host.binding.videoFrame.setVideoSource(tag)
                    } else {
                        // Leaving the switching condition resets the count, so a later switch
                        // again needs four samples in a row.
                        host.popupMarginX = 0
                    }
                }

                // A position is kept only when statusB is above 1 and the map is visible;
                // otherwise the position and the drone marker are cleared.
                if (info.statusB > 1 && host.mapVisible) {
                    host.routeSnapshot = LatLng2(info.latitude, info.longitude)
                    // The camera follows only when gyroBiasX is 2: primaryTintOn follows the drone
                    // and secondaryTintOn moves to the next position polled from mapBounds, in
                    // both cases at most once every 3000 ms.
                    if (info.gyroBiasX == 2.toShort()) {
                        if (host.primaryTintOn) {
                            val now = System.currentTimeMillis()
                            if (now - host.lastTime > 3000) {
                                host.lastTime = now
                                host.canvas.moveCameraTo(info.latitude, info.longitude)
                            }
                        } else if (host.secondaryTintOn) {
                            val bounds = host.canvas.mapBounds
                            val pos = bounds.poll() as LatLng2?
                            if (pos != null) {
                                val now = System.currentTimeMillis()
                                if (now - host.lastTime > 3000) {
                                    host.lastTime = now
                                    host.canvas.moveCameraTo(pos.lat, pos.lng)
                                }
                            }
                        }
                    } else {
                        // Resetting lastTime to 0 lets the next follow move at once, since now - 0
                        // exceeds 3000.
                        host.lastTime = 0
                    }
                    host.droneCanvas.dronePosition = host.routeSnapshot
                    host.droneCanvas.rotationOffset = info.accelX
                    host.droneCanvas.signalLevel = info.statusB
                    host.droneCanvas.invalidate()
                    host.droneCanvas.sectorColorA = info.tick
                    host.droneCanvas.sectorColorB = info.counter
                    host.droneCanvas.invalidate()
                    // For seqA 19 or 7 the dash line uses the home position stored by case 3.
                    if (info.seqA == 19.toShort() || info.seqA == 7.toShort()) {
                        host.droneCanvas.dashLine = host.pendingRoute
                    } else {
                        host.droneCanvas.dashLine = null
                    }
                } else {
                    host.routeSnapshot = null
                    host.droneCanvas.dronePosition = null
                    host.droneCanvas.invalidate()
                }
            }
            3 -> {
                val pos = value as Vector3d
                // Kept for the dash line of the flight-data case; x and y are read as latitude and
                // longitude.
                host.pendingRoute = LatLng2(pos.x, pos.y)
                host.canvas.addMarker("home", pos.x, pos.y, "H", Color.rgb(0, 96, 0), 0, -0.6f)
            }
            4 -> {
                val buffer = value as DoubleBuffer
                val coords = buffer.values
                val pts = PumpUtils.toPointList(coords)
                host.canvas.drawPolyline(
                    "!nofly", pts,
                    ColorDefaults.backgroundColor,
                    ColorDefaults.lineWidth,
                    ColorDefaults.textColor,
                    5,
                )
            }
            else -> {
                val list = value as List<PointChain>?
                if (list != null && list.isNotEmpty()) {
                    // Track layers are named "track" + id; ids below the first in the list are
                    // removed, e.g. first id 4 removes track1 to track3 and first id 1 removes
                    // none, and then only the last chain is drawn.
                    val firstId = list.first().id
                    for (i in 1 until firstId) {
                        host.canvas.removePoint("track" + i)
                    }
                    val lastId = list.last().id
                    val chain = list.last()
                    host.drawTrack(lastId, chain)
                } else {
                    // An empty or null list removes track0 up to trackColorIndex, both ends
                    // included.
                    for (i in 0..host.trackColorIndex) {
                        host.canvas.removePoint("track" + i)
                    }
                }
            }
        }
    }
}
