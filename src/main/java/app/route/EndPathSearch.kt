/*
 * Finds a detour path for the end of a route: it walks the given points in reverse between an
 * optional start and end, gives the block and its barriers to the planner, and bounds the search
 * with the box round every point. Each consecutive pair of route points is then passed to the
 * planner's searchPath. The points between the first and last come back through callback on the
 * main thread, and any exception ends in EndPathFailure on the main thread instead.
 */
package app.route

import android.util.Log
import app.core.ClientHelper
import geo.BreakPoint
import app.geometry.CurvePoint
import com.galbedex.rcsdk.log.Logger
import app.geometry.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EndPathSearch(val planner: RoutePlanner, val list: List<Point>, val attrs: List<List<Point>>, val startPoint: Point?, val points: ArrayList<Point>, val endPoint: Point?, val callback: (List<Point>) -> Unit) {
  suspend fun invokeSuspend() {
    val projection = planner.projection
    try {
      planner.setObstacles(this.list, this.attrs)
      val allPoints = ArrayList<Point>()
      val route = ArrayList<Point>()
      if (startPoint != null) {
        allPoints.add(startPoint)
        route.add(startPoint)
      }
      // The given points are walked backwards, as copies.
      for (i2 in points.indices.reversed()) {
        route.add(Point(points.get(i2).x, points.get(i2).y))
      }
      allPoints.addAll(points)
      val iterator = attrs.iterator()
      while (iterator.hasNext()) {
        allPoints.addAll(iterator.next())
      }
      allPoints.addAll(list)
      if (endPoint != null) {
        allPoints.add(endPoint)
        route.add(endPoint)
      }
      // Bounding box of every point involved.
      var maxX = allPoints.get(0).x
      var minX = allPoints.get(0).x
      var maxY = allPoints.get(0).y
      var minY = allPoints.get(0).y
      val iterator2 = allPoints.iterator()
      while (iterator2.hasNext()) {
        val point = iterator2.next()
        if (maxX < point.x) {
          maxX = point.x
        }
        if (minX > point.x) {
          minX = point.x
        }
        if (maxY < point.y) {
          maxY = point.y
        }
        if (minY > point.y) {
          minY = point.y
        }
      }
      val corners = ArrayList<BreakPoint>()
      corners.add(BreakPoint(maxX, maxY, 0.0))
      corners.add(BreakPoint(maxX, minY, 0.0))
      corners.add(BreakPoint(minX, minY, 0.0))
      corners.add(BreakPoint(minX, maxY, 0.0))
      planner.setBounds(corners, attrs)
      val curvePoints = ArrayList<CurvePoint>()
      projection.project(route, curvePoints)
      // The projected route is reversed when ClientHelper reports orientation 2, before it is
      // stored as the planner's shell and simplified with tolerance 0.01.
      if (ClientHelper(curvePoints).orientation == 2) {
        curvePoints.reverse()
      }
      planner.trimedShell = curvePoints
      planner.checkedShell = Logger.simplifyLine(planner.trimedShell, 0.01)
      val pathCurve = ArrayList<CurvePoint>()
      // Each consecutive pair adds both of its ends, with any detour searchPath found placed
      // between them; every search starts at depth 1.
      for (index in 0 until route.size - 1) {
        val curvePoint = projection.toCurvePoint(route.get(index))
        val curvePoint2 = projection.toCurvePoint(route.get(index + 1))
        val detour = planner.searchPath(curvePoint, curvePoint2, 1)
        if (detour.isEmpty()) {
          pathCurve.add(curvePoint)
          pathCurve.add(curvePoint2)
        } else {
          pathCurve.add(curvePoint)
          pathCurve.addAll(detour)
          pathCurve.add(curvePoint2)
        }
      }
      // Two or fewer points means no detour was added; the empty result is delivered on
      // Main.
      if (pathCurve.size <= 2) {
        withContext(Dispatchers.Main) {
          callback.invoke(emptyList())
        }
      } else {
        // Dropping the first and last entries leaves only what lies between start and end: route
        // [S, E] with detour [a, b] gives [S, a, b, E], then [a, b].
        pathCurve.removeAt(pathCurve.lastIndex)
        pathCurve.removeAt(0)
        val resultPoints = ArrayList<Point>()
        projection.toPoints(pathCurve, resultPoints)
        withContext(Dispatchers.Main) {
          EndPathResult(callback, planner, resultPoints).invokeSuspend()
        }
      }
    } catch (e: Exception) {
      Log.v("pathtag", "findEndPathByBarrier exception: $e")
      withContext(Dispatchers.Main) {
        EndPathFailure(callback).invokeSuspend()
      }
    }
  }
}
