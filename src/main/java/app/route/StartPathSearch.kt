/*
 * Finds a detour path for the start of a route. Unlike the end search, it keeps the points in
 * their given order and goes from an optional start to a required end, giving the planner the same
 * block, barriers and bounding box. Each consecutive pair of route points goes through searchPath,
 * and the points between the first and last come back through callback.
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

class StartPathSearch(val planner: RoutePlanner, val list: List<Point>, val attrs: List<List<Point>>, val startPoint: Point?, val points: ArrayList<Point>, val endPoint: Point, val callback: (List<Point>) -> Unit) {
  suspend fun invokeSuspend() {
    val projection = planner.projection
    try {
      planner.setObstacles(list, attrs)
      val allPoints = ArrayList<Point>()
      val route = ArrayList<Point>()
      if (startPoint != null) {
        allPoints.add(startPoint)
        route.add(startPoint)
      }
      route.addAll(points)
      route.add(endPoint)
      allPoints.addAll(points)
      val iterator = attrs.iterator()
      while (iterator.hasNext()) {
        allPoints.addAll(iterator.next())
      }
      allPoints.addAll(list)
      // endPoint is never null, so allPoints is never empty and the box below always has a first
      // point.
      allPoints.add(endPoint)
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
      val clientHelper = ClientHelper(curvePoints)
      if (clientHelper.orientation == 2) {
        curvePoints.reverse()
      }
      planner.trimedShell = curvePoints
      planner.checkedShell = Logger.simplifyLine(planner.trimedShell, 0.01)
      val pathCurve = ArrayList<CurvePoint>()
      // With start S, points [p], end E and no detours, pathCurve becomes [S, p, p, E], because
      // every pair adds both of its ends.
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
      if (pathCurve.size <= 2) {
        // The empty result is delivered on the calling coroutine's thread, while a found path and
        // a failure are switched to Dispatchers.Main.
        callback.invoke(emptyList())
      } else {
        pathCurve.removeAt(pathCurve.lastIndex)
        pathCurve.removeAt(0)
        val resultPoints = ArrayList<Point>()
        projection.toPoints(pathCurve, resultPoints)
        withContext(Dispatchers.Main) {
          StartPathResult(callback, planner, resultPoints).invokeSuspend()
        }
      }
    } catch (e: Exception) {
      // Any exception from the planner or the projection is logged at verbose level and reported
      // through StartPathFailure on the main thread.
      Log.v("pathtag", "findStartPathByBarrier exception: $e")
      withContext(Dispatchers.Main) {
        StartPathFailure(callback).invokeSuspend()
      }
    }
  }
}
