/*
 * Polls navigation state once a second and, depending on the tracker's view, publishes a list of
 * candidate positions snapped onto a route. Mode 1 builds segments from each selected marker to
 * the marker after it and posts BkInfo entries to forState. Mode 2 pairs consecutive points and
 * posts KinematicInfo entries to newState. Both modes project the controller's last point and a
 * reference point, keep the segments whose perpendicular through the last point meets them, sort
 * them, and turn the best one or two nearest points back into coordinates. Each posted list starts
 * with a copy of the current state, or is empty when a precondition fails.
 */
package app.breakpoint

import app.adapter.ItemComparator
import app.blocks.AppState
import app.core.BkInfo
import app.core.KinematicInfo
import app.geo.Projection
import app.geometry.Segment
import app.route.PathTracker
import app.route.RankedPoint
import kotlinx.coroutines.delay

/**
 * Runs until sql.active turns false, and the flag is checked only once per pass. View values other
 * than 1 and 2 just wait. The tracker is read afresh on each pass, so changes to view, markers or
 * points take effect on the next tick.
 */
suspend fun lineAdjustCoroutine(sql: StatusTracker) {
    while (sql.active) {
        when (sql.view) {
            // Mode 1 snaps the last point onto segments between markers.
            1 -> {
                // Stays empty unless every precondition below holds. Observers then get an empty
                // list when the controller, navigation state, last point or segment state is
                // missing.
                var result: List<BkInfo> = emptyList()
                val out = sql.forState
                val markers = sql.markers
                if (!markers.isEmpty()) {
                    val controller = AppState.droneController()
                    if (controller != null) {
                        val navigation = controller.navigationState
                        if (navigation != null) {
                            val lastPoint = navigation.lastPoint
                            val state = navigation.segmentState
                            if (lastPoint != null && state != null && !markers.isEmpty()) {
                                val nextIndex = state.bkI + 1
                                // Example with 5 markers: bkI = 2 gives nextIndex 3, which passes,
                                // and bkI = 4 gives 5, which also passes. bkI = 0 gives 1 and is
                                // rejected, and any bkI of 5 or more exceeds markers.size and is
                                // rejected.
                                if (!markers.isEmpty() && nextIndex <= markers.size && nextIndex != 1) {
                                    val projection = Projection()
                                    val list = ArrayList<BkInfo>()
                                    // result refers to this list from here on. Even if no segment
                                    // qualifies, the posted list still holds the state copy added
                                    // below.
                                    result = list
                                    val projectedLast = projection.project(lastPoint)
                                    // The reference point comes from bkH and bkK. Its distance to
                                    // each candidate segment is stored in the RankedPoint next to
                                    // the weight.
                                    val projectedRef = projection.projectXY(state.bkH.toDouble(), state.bkK.toDouble())
                                    // The unchanged current state goes first at index 0, and
                                    // snapped candidates are placed after it.
                                    val copy = BkInfo()
                                    copy.bkH = state.bkH
                                    copy.bkK = state.bkK
                                    copy.bkI = state.bkI
                                    copy.bkC = state.bkC
                                    copy.bkA = state.bkA
                                    copy.bkL = state.bkL
                                    copy.bkB = state.bkB
                                    copy.bkE = state.bkE
                                    copy.bkF = state.bkF
                                    copy.bkD = state.bkD
                                    copy.bkG = state.bkG
                                    copy.bkJ = state.bkJ
                                    list.add(copy)
                                    val ranked = ArrayList<RankedPoint>()
                                    val iterator = markers.iterator()
                                    // index tracks the position of the marker the iterator just
                                    // returned, so markers.get(index) is that same marker.
                                    var index = 0

                                    // Each selected marker starts a segment with the marker after it
                                    while (iterator.hasNext()) {
                                        val next = index + 1
                                        if (!iterator.next().selected) {
                                            index = next
                                            continue
                                        }
                                        val startMarker = markers.get(index)
                                        // A selected last marker has no successor, so the loop
                                        // ends there. Example: 5 markers with markers 1 and 4
                                        // selected yield only the segment 1 to 2.
                                        if (next >= markers.size) {
                                            break
                                        }
                                        val endMarker = markers.get(next)
                                        val start = projection.project(startMarker)
                                        val end = projection.project(endMarker)
                                        val segment = Segment(start, end, 0)
                                        segment.start = start
                                        segment.end = end
                                        // Only segments for which the perpendicular through the
                                        // projected last point gives an intersection with the
                                        // segment itself are ranked. All other segments are
                                        // dropped.
                                        if (segment.perpendicular(projectedLast).intersectSegment(segment) != null) {
                                            // weight is the last point's distance to this segment.
                                            // It later decides which candidate sits directly after
                                            // the copy.
                                            val weight = segment.distanceToSegment(projectedLast)
                                            val refDistance = segment.distanceToSegment(projectedRef)
                                            ranked.add(RankedPoint(index, weight, segment, refDistance))
                                        }
                                        index = next
                                    }

                                    if (!ranked.isEmpty()) {
                                        // ItemComparator(6) sets the order. Only the first two
                                        // entries after sorting are used, and any others are
                                        // ignored.
                                        val sorted = ranked.sortedWith(ItemComparator(6))
                                        if (sorted.size >= 2) {
                                            val firstWeight = sorted.get(0).weight
                                            val secondWeight = sorted.get(1).weight
                                            val second = sorted.get(1)
                                            // A null closest point skips this candidate, but the
                                            // other candidate may still be added.
                                            val secondHit = second.point.closestPoint(projectedLast)
                                            if (secondHit != null) {
                                                val hitCoord = projection.unproject(secondHit)!!
                                                // The current state is copied onto the snapped
                                                // coordinate with the segment's start index plus
                                                // one, so marker 1 gives 2.
                                                val shifted = PathTracker.copyState(hitCoord, state, (second.index + 1).toShort())
                                                // The lower-weight candidate ends at position 1.
                                                // With sorted weights 3 and 8, the second is
                                                // appended and the first is later inserted at 1,
                                                // giving [copy, first, second]. With 8 and 3, the
                                                // second goes to 1 and the first is appended. On a
                                                // one-element list, add(1, …) is the same as
                                                // appending.
                                                if (firstWeight > secondWeight) {
                                                    list.add(1, shifted)
                                                } else {
                                                    list.add(shifted)
                                                }
                                            }

                                            val first = sorted.get(0)
                                            val firstHit = first.point.closestPoint(projectedLast)
                                            if (firstHit != null) {
                                                val hitCoord = projection.unproject(firstHit)!!
                                                val shifted = PathTracker.copyState(hitCoord, state, (first.index + 1).toShort())
                                                // Mirrors the rule above. If the second candidate
                                                // was skipped, either branch leaves this one at
                                                // position 1.
                                                if (firstWeight > secondWeight) {
                                                    list.add(shifted)
                                                } else {
                                                    list.add(1, shifted)
                                                }
                                            }
                                        } else if (sorted.size >= 1) {
                                            val only = sorted.get(0)
                                            val hit = only.point.closestPoint(projectedLast)
                                            if (hit != null) {
                                                val hitCoord = projection.unproject(hit)!!
                                                list.add(PathTracker.copyState(hitCoord, state, (only.index + 1).toShort()))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Posted on every pass, whether the list is empty or not.
                out.postValue(result)
            }
            // Mode 2 applies the same snapping to pairs of points.
            2 -> {
                var result: List<KinematicInfo> = emptyList()
                val out = sql.newState
                val points = sql.points
                val controller = AppState.droneController()
                if (controller != null) {
                    val navigation = controller.navigationState
                    if (navigation != null) {
                        val lastPoint = navigation.lastPoint
                        val info = navigation.segmentInfo
                        if (lastPoint != null && info != null && !points.isEmpty()) {
                            if (!points.isEmpty()) {
                                val codeA = info.codeA.toInt()
                                // Unlike mode 1, codeA itself is checked, so 0 passes here while 1
                                // is rejected. With 4 points, values 2 to 4 also pass and 5 fails.
                                if (!points.isEmpty() && codeA <= points.size && codeA != 1) {
                                    val projection = Projection()
                                    val list = ArrayList<KinematicInfo>()
                                    val projectedLast = projection.project(lastPoint)
                                    val copy = KinematicInfo()
                                    copy.accelX = info.accelX
                                    copy.accelY = info.accelY
                                    // The copy differs from the source only in codeA, which is
                                    // raised by one. Every other field is taken unchanged.
                                    copy.codeA = (codeA + 1).toShort()
                                    copy.flagB = info.flagB
                                    copy.speedX = info.speedX
                                    copy.speedY = info.speedY
                                    copy.typeA = info.typeA
                                    copy.typeB = info.typeB
                                    copy.accelZ = info.accelZ
                                    copy.posY = info.posY
                                    copy.posX = info.posX
                                    copy.posZ = info.posZ
                                    copy.typeC = info.typeC
                                    copy.flagA = info.flagA
                                    list.add(copy)
                                    val ranked = ArrayList<RankedPoint>()
                                    // The reference point comes from accelX and accelY and plays
                                    // the role that bkH and bkK play in mode 1.
                                    val projectedRef = projection.projectXY(info.accelX.toDouble(), info.accelY.toDouble())

                                    // Points are taken pairwise: (0,1), (2,3), ...
                                    for (index in 0..points.size - 1 step 2) {
                                        val startPoint = points.get(index)
                                        // An odd trailing point has no partner and is dropped.
                                        // With 5 points, pairs (0,1) and (2,3) are used and index
                                        // 4 breaks out of the loop.
                                        if (index + 1 >= points.size) {
                                            break
                                        }

                                        val endPoint = points.get(index + 1)
                                        val start = projection.project(startPoint)
                                        val end = projection.project(endPoint)
                                        val segment = Segment(start, end, 0)
                                        segment.start = start
                                        segment.end = end
                                        if (segment.perpendicular(projectedLast).intersectSegment(segment) != null) {
                                            val weight = segment.distanceToSegment(projectedLast)
                                            val refDistance = segment.distanceToSegment(projectedRef)
                                            // index is the even start index of the pair.
                                            ranked.add(RankedPoint(index, weight, segment, refDistance))
                                        }
                                    }

                                    if (!ranked.isEmpty()) {
                                        // Here the comparator is ItemComparator(5), and again only
                                        // the top two entries matter.
                                        val sorted = ranked.sortedWith(ItemComparator(5))
                                        if (sorted.size >= 2) {
                                            val firstWeight = sorted.get(0).weight
                                            val secondWeight = sorted.get(1).weight
                                            val second = sorted.get(1)
                                            val secondSegment = second.point
                                            val secondHit = secondSegment.closestPoint(projectedLast)
                                            if (secondHit != null) {
                                                // Unlike mode 1, advanceSegment also receives the
                                                // segment's start and end unprojected back to
                                                // coordinates. The index passed is the pair's start
                                                // index plus one.
                                                val hitCoord = projection.unproject(secondHit)
                                                val startCoord = projection.unproject(secondSegment.start)
                                                val endCoord = projection.unproject(secondSegment.end)
                                                val shifted = PathTracker.advanceSegment(hitCoord!!, startCoord!!, endCoord!!, info, (second.index + 1).toShort())
                                                // Uses the same placement rule as mode 1: the
                                                // lower-weight candidate ends at position 1.
                                                if (firstWeight > secondWeight) {
                                                    list.add(1, shifted)
                                                } else {
                                                    list.add(shifted)
                                                }
                                            }

                                            val first = sorted.get(0)
                                            val firstSegment = first.point
                                            val firstHit = firstSegment.closestPoint(projectedLast)
                                            if (firstHit != null) {
                                                val hitCoord = projection.unproject(firstHit)
                                                val startCoord = projection.unproject(firstSegment.start)
                                                val endCoord = projection.unproject(firstSegment.end)
                                                val shifted = PathTracker.advanceSegment(hitCoord!!, startCoord!!, endCoord!!, info, (first.index + 1).toShort())
                                                if (firstWeight > secondWeight) {
                                                    list.add(shifted)
                                                } else {
                                                    list.add(1, shifted)
                                                }
                                            }
                                        } else if (sorted.size >= 1) {
                                            val only = sorted.get(0)
                                            val onlySegment = only.point
                                            val hit = onlySegment.closestPoint(projectedLast)
                                            if (hit != null) {
                                                val hitCoord = projection.unproject(hit)
                                                val startCoord = projection.unproject(onlySegment.start)
                                                val endCoord = projection.unproject(onlySegment.end)
                                                list.add(PathTracker.advanceSegment(hitCoord!!, startCoord!!, endCoord!!, info, (only.index + 1).toShort()))
                                            }
                                        }
                                    }

                                    // Assigned only after the copy is in, so any failed
                                    // precondition above leaves the empty list.
                                    result = list
                                }
                            }
                        }
                    }
                }

                out.postValue(result)
            }
        }

        // Waits one second between passes. delay is cancellable, so cancelling the calling
        // coroutine also stops the loop here.
        delay(1000L)
    }
}
