/*
 * Handles a list of line indices to drop from a RouteViewModel's route, anchored at a break point.
 * Mode 0 rebuilds and posts the route at once. Any other mode removes the nodes and launches a
 * RouteAdjustTask from the current position.
 */
package app.route

import app.route.RouteViewModel

import android.util.Log
import device.tools.DispatchLambda as Tag
import geo.BreakPoint

class LinesHandler(
    private val owner: RouteViewModel,
    private val point: BreakPoint,
    private val mode: Int
) : Function1<List<Int>, Unit> {
    override fun invoke(lines: List<Int>) {
        if (mode == 0) {
            owner.removeNodes(lines)
            val current = owner.currentPoint
            val projector = owner.projector
            if (current != null) {
                val curvePoint = projector!!.toCurvePoint(current.lat, current.lng)
                // Reordering runs before the break point is written, so the start that moves
                // belongs to whichever segment ends up first.
                owner.reorderByNearest(owner.segments, curvePoint)
            }
            // the first segment starts at the break point
            val breakPoint = projector!!.toCurvePoint(point)
            owner.segments[0][0].start.x = breakPoint.x
            owner.segments[0][0].start.y = breakPoint.y
            val list = owner.collectNodes(owner.segments)
            Log.d("tessa", "calc success")
            owner.postRoute(owner.toRoutePoints(list))
            return
        }
        owner.removeNodes(lines)
        val current = owner.currentPoint
        val callback = RouteAdjustTask(current, owner, Tag(9, point), null)
        owner.launchTask(callback)
    }
}
