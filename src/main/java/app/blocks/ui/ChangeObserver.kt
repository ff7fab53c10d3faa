/*
 * Reacts to LiveData changes for the AB line screen and the weight screen; kind, fixed at
 * construction, chooses the branch and decides how host and data are cast, and a wrong pairing
 * throws ClassCastException. The spray-width branch writes the width into the fragment's lastYaw
 * and the flight state's offsetDistance, and the AB branch reads both later, so a width update
 * should arrive before the AB records it affects. The AB branch drives a state machine kept in
 * controller.flightState. Its pointCount steps from 0 to 1 when point A is recorded, to 2 on point
 * B and to 3 at the first path step; after that, each record can move one path point and rebuild
 * the lines after it. Every path rebuild clears pathPoints, refills it starting with points A and
 * B or the kept prefix, and ends with publishPath.
 */
package app.blocks.ui

import android.util.Log
import androidx.lifecycle.Observer
import app.blocks.DroneController
import app.breakpoint.PumpUtils
import reflection.MathUtils
import app.core.AbInfo
import app.core.ScoreCalculator
import app.core.StatusRecord
import app.route.ABLineGuide
import app.settings.WeightCalibFragment
import app.text.StringUtils
import app.ui.binding.ButtonPanelBinding
import app.geo.shape.CurvePoint
import app.geo.LatLng2
import app.geometry.Line
import app.fling.LogHelper
import com.ixdenix.ags.ui.work.ABFragment

/**
 * Shared LiveData observer; [kind] selects what is handled:
 *
 * kind=0 → spray width update
 * kind=1 → navigation lines changed
 * kind=2 → AB point record received → AB line state machine
 * other  → device weight readings shown on the weight screen
 */
class ChangeObserver(
    val host: Any,
    val kind: Int,
    val data: Any?
) : Observer<Any?> {
    /**
     * The branch depends only on kind, so a given instance always handles the same shape of value.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // spray width: store on the fragment and on the AB guide
                val score = value as ScoreCalculator
                val fragment = host as ABFragment
                val controller = data as DroneController
                // sprayWidth is read from PumpUtils only after updateFrom has been given the new
                // score.
                PumpUtils.updateFrom(score)
                val width = PumpUtils.sprayWidth
                // lastYaw holds the spray width, and the AB branch reads it as the width passed to
                // the line builders; both fields get the same value here, so right after this
                // update offsetDistance equals that width.
                fragment.lastYaw = width
                controller.flightState.offsetDistance = width
            }
            1 -> {
                // navigation lines: rebuild the list and redraw
                @Suppress("UNCHECKED_CAST")
                val list = value as List<LatLng2>?
                val fragment = host as ABFragment
                val controller = data as DroneController
                // A null list removes the "navi" overlay but leaves the recorder's list and
                // naviLinesShown as they were.
                if (list == null) {
                    fragment.drawCanvas.removePoint("navi")
                } else {
                    val segments = fragment.recorder._breakItems
                    // Clearing first makes the recorder's list mirror exactly the latest emission
                    // instead of accumulating points.
                    segments.clear()
                    segments.addAll(list)
                    // The list is drawn under the key "navi", the same key the null case removes.
                    fragment.drawCanvas.drawMultiLines("navi", list)
                    // Drawn navigation lines are flagged by setting naviLinesShown to 1.
                    controller.naviLinesShown = 1
                }
            }
            2 -> {
                // AB point record: advance the AB line state machine
                val info = value as AbInfo?
                val fragment = host as ABFragment
                val controller = data as DroneController
                if (info != null) {
                    fragment.selectedIndex = info.abCount.toInt()
                    val index = info.abCount.toInt()
                    val position = LatLng2(info.abLat, info.abLon)
                    val width = fragment.lastYaw
                    // Turns a heading in degrees clockwise from north into a math angle in radians
                    // counterclockwise from the +x (east) axis, matching the cos-for-x, sin-for-y
                    // use further down: ab1 = 0 gives 90° (north, +y), and ab1 = 90 gives 0 (east,
                    // +x).
                    val angleA = Math.toRadians(90.0 - info.ab1)
                    val angleB = Math.toRadians(90.0 - info.ab2)
                    val yawA = info.ab1
                    val yawB = info.ab2

                    val tempDroneMsgController = controller.flightState
                    // An index below the one last seen is treated as a new sequence, so the whole
                    // flight state is reset before this record is applied.
                    if (index < tempDroneMsgController.activeIndex) {
                        tempDroneMsgController.reset()
                    }
                    tempDroneMsgController.yawA = yawA
                    tempDroneMsgController.yawB = yawB
                    // activeIndex now holds this record's index, while lastIndex still holds the
                    // previous one until a branch below updates it; the later distance check
                    // relies on that difference.
                    tempDroneMsgController.activeIndex = index
                    val pointCount = tempDroneMsgController.pointCount
                    val pointAData = tempDroneMsgController.pointAData
                    val pointBData = tempDroneMsgController.pointBData
                    val segmentData = tempDroneMsgController.segmentData
                    val pathPoints = tempDroneMsgController.pathPoints
                    val projector = tempDroneMsgController.projector

                    // pointCount is the state: 0 waits for A, 1 has A, 2 has A and B, and 3 or
                    // more comes after the first path step.
                    when (pointCount) {
                        0 -> {
                            // Only indices with index % 4 == 1 (1, 5, 9, ...) can start a point A;
                            // any other index leaves pointCount at 0.
                            if (index % 4 == 1) {
                                segmentData.value = position
                                tempDroneMsgController.pointA = projector.toCurvePoint(position)
                                tempDroneMsgController.startIndex = index
                                tempDroneMsgController.angleA = angleA
                                if (ABLineGuide.isSmallAngle(angleA)) {
                                    tempDroneMsgController.updateAngleA()
                                }
                                tempDroneMsgController.pointCount = 1
                            }
                            tempDroneMsgController.lastIndex = tempDroneMsgController.activeIndex
                        }
                        1 -> {
                            val start = tempDroneMsgController.startIndex
                            // Point B must follow A directly: with startIndex 5, index 6 records
                            // B, index 9 starts a new A, index 7 drops back to 0, and a repeated 5
                            // changes nothing.
                            if (index == start + 1) {
                                tempDroneMsgController.tailData.value = position
                                tempDroneMsgController.pointB = projector.toCurvePoint(position)
                                tempDroneMsgController.angleB = angleB
                                if (ABLineGuide.isSmallAngle(angleA)) {
                                    tempDroneMsgController.angleA = angleA
                                    tempDroneMsgController.updateAngleA()
                                }
                                tempDroneMsgController.pointCount = 2
                            } else if (index % 4 == 1) {
                                segmentData.value = position
                                tempDroneMsgController.pointA = projector.toCurvePoint(position)
                                tempDroneMsgController.startIndex = index
                                if (ABLineGuide.isSmallAngle(angleA)) {
                                    tempDroneMsgController.angleA = angleA
                                    tempDroneMsgController.updateAngleA()
                                }
                            } else if (index != start) {
                                tempDroneMsgController.pointCount = 0
                            }
                            tempDroneMsgController.lastIndex = tempDroneMsgController.activeIndex
                        }
                        2 -> {
                            // In this state the record's angles are taken over unconditionally
                            // before the index is examined.
                            tempDroneMsgController.angleA = angleA
                            tempDroneMsgController.angleB = angleB
                            tempDroneMsgController.lastIndex = index
                            val start = tempDroneMsgController.startIndex
                            val next = start + 1
                            // With startIndex 5, index 6 repeats B and only refreshes the angles,
                            // 7 or 8 builds the first path, 9 starts a new A, and anything else
                            // resets pointCount to 0.
                            if (index != next) {
                                if (index != start + 2 && index != start + 3) {
                                    if (index % 4 == 1) {
                                        segmentData.value = position
                                        tempDroneMsgController.pointA = projector.toCurvePoint(position)
                                        tempDroneMsgController.startIndex = index
                                        tempDroneMsgController.angleA = angleA
                                        tempDroneMsgController.angleB = angleB
                                        if (ABLineGuide.isSmallAngle(angleA)) {
                                            tempDroneMsgController.updateAngleA()
                                        }
                                        if (ABLineGuide.isSmallAngle(tempDroneMsgController.angleB)) {
                                            tempDroneMsgController.updateAngleB()
                                        }
                                        tempDroneMsgController.pointCount = 1
                                    } else if (index != next) {
                                        tempDroneMsgController.pointCount = 0
                                    }
                                } else {
                                    // pointCount becomes 3 here even when the path below is not
                                    // built because a point is null or the angle check fails.
                                    val local = projector.toCurvePoint(position)
                                    tempDroneMsgController.pointCount = 3
                                    // When either angle passes isSmallAngle, the path is built
                                    // from both angles via buildLinePointsWithAngles; otherwise it
                                    // is built by buildOffsetPoints from the current local
                                    // position and the width.
                                    if (ABLineGuide.isSmallAngle(tempDroneMsgController.angleA)
                                        || ABLineGuide.isSmallAngle(tempDroneMsgController.angleB)
                                    ) {
                                        Log.v(
                                            "abnav",
                                            "generateABPlus width=" + width + " angleA=" + tempDroneMsgController.angleA
                                                    + " angleB=" + tempDroneMsgController.angleB + " pA=" + tempDroneMsgController.pointA
                                                    + " pB=" + tempDroneMsgController.pointB
                                        )
                                        // The path needs checkAngles to pass and both points to be
                                        // set; the log above runs regardless.
                                        if (tempDroneMsgController.checkAngles()
                                            && tempDroneMsgController.pointA != null
                                            && tempDroneMsgController.pointB != null
                                        ) {
                                            val list = tempDroneMsgController.buildLinePointsWithAngles(
                                                tempDroneMsgController.angleA,
                                                tempDroneMsgController.angleB,
                                                width
                                            )
                                            pathPoints.clear()
                                            pathPoints.add(tempDroneMsgController.pointA!!)
                                            pathPoints.add(tempDroneMsgController.pointB!!)
                                            pathPoints.addAll(list)
                                            tempDroneMsgController.publishPath()
                                        }
                                        // The A and B direction lines are cleared in this branch
                                        // whether or not a path was built.
                                        pointAData.value = null
                                        pointBData.value = null
                                    } else {
                                        if (tempDroneMsgController.pointA != null && tempDroneMsgController.pointB != null) {
                                            val list = tempDroneMsgController.buildOffsetPoints(local, width)
                                            pathPoints.clear()
                                            pathPoints.add(tempDroneMsgController.pointA!!)
                                            pathPoints.add(tempDroneMsgController.pointB!!)
                                            pathPoints.addAll(list)
                                            tempDroneMsgController.publishPath()
                                        }
                                    }
                                }
                                tempDroneMsgController.lastIndex = tempDroneMsgController.activeIndex
                            } else {
                                if (ABLineGuide.isSmallAngle(angleA)) {
                                    tempDroneMsgController.updateAngleA()
                                }
                                if (ABLineGuide.isSmallAngle(tempDroneMsgController.angleB)) {
                                    tempDroneMsgController.updateAngleB()
                                }
                            }
                        }
                        else -> {
                            // From here each record is matched to the path point at offset = index
                            // - startIndex, so startIndex 5 and index 9 compare against
                            // pathPoints[4]; offsets past the end of the path are ignored.
                            val local = projector.toCurvePoint(position)
                            val offset = index - tempDroneMsgController.startIndex
                            if (offset < pathPoints.size) {
                                val distance = local.distanceTo(pathPoints[offset])
                                // The path is kept when the width and both angles (within 0.01
                                // rad) are unchanged and the position is either under 2 m from its
                                // path point, or farther but under a new index; a repeated index
                                // farther than 2 m, or a distance of exactly 2.0, takes the
                                // rebuild branch.
                                if (tempDroneMsgController.offsetDistance == width
                                    && (distance < 2.0 || (distance > 2.0 && tempDroneMsgController.activeIndex != tempDroneMsgController.lastIndex))
                                    && Math.abs(tempDroneMsgController.angleA - angleA) < 0.01
                                    && Math.abs(tempDroneMsgController.angleB - angleB) < 0.01
                                ) {
                                    tempDroneMsgController.lastIndex = tempDroneMsgController.activeIndex
                                } else {
                                    tempDroneMsgController.angleA = angleA
                                    tempDroneMsgController.angleB = angleB

                                    // replace the point at offset by the foot of the perpendicular
                                    // from the current position onto the current line
                                    val lineStart = offset / 2 * 2
                                    // Points come in pairs, each pair one line: offset 5 gives
                                    // lineStart 4 and lineEnd 5, and offset 4 gives the same pair.
                                    val first = pathPoints[lineStart]
                                    val lineEnd = lineStart + 1
                                    val second = pathPoints[lineEnd]
                                    // The line through first and second is dy*x + dx*y + c = 0;
                                    // substituting first gives zero, which confirms the signs
                                    // chosen here.
                                    val dy = second.y - first.y
                                    val dx = first.x - second.x
                                    val c = second.x * first.y - first.x * second.y
                                    val d4 = local.y * dy + -dx * local.x
                                    // The perpendicular has normal (dx, -dy), at right angles to
                                    // (dy, dx), and its constant d4 makes it pass through the
                                    // current position.
                                    val perpendicular = Line(dx, -dy, d4)
                                    // With coefA = dx and coefB = -dy this is -(dx² + dy²), which
                                    // is zero only when both line points coincide.
                                    val det = dy * perpendicular.coefB - perpendicular.coefA * dx
                                    val crossing: CurvePoint? = if (det == 0.0) {
                                        null
                                    } else {
                                        val pc = perpendicular.coefC
                                        val second2 = MathUtils.solve(dy, pc, perpendicular.coefA * c, det)
                                        val first2 = MathUtils.solve(perpendicular.coefB, c, dx * pc, det)
                                        CurvePoint(first2, second2)
                                    }
                                    // The matched point is moved onto its own line, and pointA and
                                    // pointB are repointed at that line's two ends, so later
                                    // rebuilds start from it.
                                    pathPoints[offset] = crossing!!
                                    tempDroneMsgController.pointA = pathPoints[lineStart]
                                    tempDroneMsgController.pointB = pathPoints[lineEnd]

                                    if (!ABLineGuide.isSmallAngle(angleA) && !ABLineGuide.isSmallAngle(tempDroneMsgController.angleB)) {
                                        // With neither angle valid, later lines are parallel
                                        // offsets started from the point after this line (on the
                                        // last line, one line beyond it, away from the line
                                        // before), and points up to lineEnd are kept.
                                        val list = tempDroneMsgController.buildOffsetPoints(pathPoints.getOrElse(lineStart + 2) { CurvePoint.diff(pathPoints[lineEnd], CurvePoint.diff(pathPoints[lineStart - 1], pathPoints[lineStart])) }, width)
                                        // Only points 0 through lineEnd survive and everything
                                        // after is regenerated, so a 12-point path rebuilt at
                                        // lineEnd 5 keeps 6 points and appends the new list.
                                        val kept = ArrayList<CurvePoint>()
                                        for (k in 0..lineEnd) {
                                            kept.add(pathPoints[k])
                                        }
                                        pathPoints.clear()
                                        pathPoints.addAll(kept)
                                        pathPoints.addAll(list)
                                        Log.v("abnav", "regenerateAB abNavi:" + pathPoints.size)
                                        tempDroneMsgController.publishPath()
                                    } else {
                                        // lines alternate direction every two points
                                        val angles = if (lineStart % 4 == 0) {
                                            // lineStart 0, 4 and 8 use (angleA, angleB), while 2,
                                            // 6 and 10 use them swapped, matching lines that run
                                            // in alternating directions.
                                            Pair(tempDroneMsgController.angleA, tempDroneMsgController.angleB)
                                        } else {
                                            Pair(tempDroneMsgController.angleB, tempDroneMsgController.angleA)
                                        }
                                        val list = tempDroneMsgController.buildLinePointsWithAngles(angles.first, angles.second, width)
                                        val kept = ArrayList<CurvePoint>()
                                        for (k in 0..lineEnd) {
                                            kept.add(pathPoints[k])
                                        }
                                        pathPoints.clear()
                                        pathPoints.addAll(kept)
                                        pathPoints.addAll(list)
                                        tempDroneMsgController.publishPath()
                                    }
                                    // Records the width this path was built with; the next record
                                    // compares width against it.
                                    tempDroneMsgController.offsetDistance = width
                                    tempDroneMsgController.lastIndex = tempDroneMsgController.activeIndex
                                }
                            }
                        }
                    }

                    // This block runs after the state machine on every AB record, whatever
                    // pointCount is, but only while the fragment's stage is 2, and it calls
                    // updateStage(4) first.
                    if (fragment.stage == 2) {
                        fragment.updateStage(4)
                        tempDroneMsgController.setAngleA(Math.toRadians(90.0 - info.ab1))
                        tempDroneMsgController.setAngleB(Math.toRadians(90.0 - info.ab2))

                        val yaw1 = info.ab1
                        val yaw2 = info.ab2
                        Log.v(
                            "abnav",
                            "updateABDir yaw1=$yaw1 yaw2=$yaw2 checkAngle=${tempDroneMsgController.checkAngles()}" +
                                    " pA(${tempDroneMsgController.pointA?.x},${tempDroneMsgController.pointA?.y})" +
                                    " pB(${tempDroneMsgController.pointB?.x},${tempDroneMsgController.pointB?.y})"
                        )
                        // angleA and angleB are rewritten from the record again, so the direction
                        // lines and the path below use this record's headings.
                        if (tempDroneMsgController.checkAngles()
                            && tempDroneMsgController.pointA != null
                            && tempDroneMsgController.pointB != null
                        ) {
                            tempDroneMsgController.angleA = Math.toRadians(90.0 - yaw1)
                            tempDroneMsgController.angleB = Math.toRadians(90.0 - yaw2)

                            // direction line of A: from point A, 1000 m along angle A
                            val cosA = Math.cos(tempDroneMsgController.angleA)
                            val sinA = Math.sin(tempDroneMsgController.angleA)
                            val lineA = tempDroneMsgController.pointA!!
                            // The end point lies 1000 m from point A along angleA in local metres;
                            // dividing by metersPerLat and metersPerLon and adding the origin
                            // turns it into latitude and longitude. For example, A at (0, 0) with
                            // ab1 = 0 gives angleA = π/2 and end (0, 1000), that is origin.lat +
                            // 1000 / metersPerLat at origin.lon.
                            val endAX = cosA * 1000.0 + lineA.x
                            val endAY = sinA * 1000.0 + lineA.y
                            val startA = projector.toLatLng(lineA)
                            val originA = projector.origin
                            // Without a projector origin the end stays null, and the published
                            // pair holds a null second entry.
                            val endA: LatLng2? = if (originA == null) {
                                null
                            } else {
                                LatLng2(endAY / projector.metersPerLat + originA.lat, endAX / projector.metersPerLon + originA.lon)
                            }
                            pointAData.value = listOf(startA, endA)

                            // direction line of B: from point B, 1000 m along angle B
                            val cosB = Math.cos(tempDroneMsgController.angleB)
                            val sinB = Math.sin(tempDroneMsgController.angleB)
                            val lineB = tempDroneMsgController.pointB!!
                            val endBX = cosB * 1000.0 + lineB.x
                            val endBY = sinB * 1000.0 + lineB.y
                            val startB = projector.toLatLng(lineB)
                            val originB = projector.origin
                            var endB: LatLng2? = null
                            if (originB != null) {
                                endB = LatLng2(endBY / projector.metersPerLat + originB.lat, endBX / projector.metersPerLon + originB.lon)
                            }
                            pointBData.value = listOf(startB, endB)

                            LogHelper.appendLog(StringBuilder("generateAB abDirection:"), tempDroneMsgController.direction, "abnav")
                            // This path uses offsetDistance, the width last stored by the
                            // spray-width branch or by a rebuild, and passes direction == 1 as the
                            // final flag.
                            val strContent = tempDroneMsgController.buildLinePoints(
                                tempDroneMsgController.offsetDistance,
                                tempDroneMsgController.angleA,
                                tempDroneMsgController.angleB,
                                tempDroneMsgController.direction == 1
                            )
                            pathPoints.clear()
                            pathPoints.add(tempDroneMsgController.pointA!!)
                            pathPoints.add(tempDroneMsgController.pointB!!)
                            pathPoints.addAll(strContent)
                            tempDroneMsgController.publishPath()
                        }
                    }
                }
            }
            else -> {
                // device weight readings -> update the text on the weight screen
                val record = value as StatusRecord?
                val fragment = this.host as WeightCalibFragment
                PumpUtils.log("DroneModel.deviceWeightData enter")
                // A null record only produces the entry log above; the text on screen is left
                // unchanged.
                if (record != null) {
                    val classname = fragment.logTag
                    // The logged k1 to k3 values come from the record captured at construction in
                    // data, not from the new value shown on screen.
                    val bData: StatusRecord? = data as StatusRecord?
                    PumpUtils.log("${classname}observe(DroneModel.deviceWeightData k1: ${bData?.value}")
                    PumpUtils.log("${classname}observe(DroneModel.deviceWeightData k2: ${bData?.level}")
                    PumpUtils.log("${classname}observe(DroneModel.deviceWeightData k3: ${bData?.mode}")
                    // Channel names containing that marker also show k4 from flags; the others
                    // show three fields, for example "k1:5 k2:1 k3:0".
                    if (StringUtils.contains(fragment.channelNames, "Z70", false)) {
                        val nums = fragment.binding as ButtonPanelBinding
                        val numsb = "k1:${record.value} k2:${record.level} k3:${record.mode} k4:${record.flags}"
                        nums.secondaryText.text = numsb
                    } else {
                        val nums = fragment.binding as ButtonPanelBinding
                        val numsb = "k1:${record.value} k2:${record.level} k3:${record.mode}"
                        nums.secondaryText.text = numsb
                    }
                }
            }
        }
    }
}
