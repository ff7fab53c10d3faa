package app.route

import app.geometry.Point

/**
 * Main-thread step of EndPathSearch: simplifies the found path with [planner] and hands it to
 * [callback].
 */
class EndPathResult(val callback: (List<Point>) -> Unit, val planner: RoutePlanner, val points: ArrayList<Point>) {
  fun invokeSuspend() {
    callback.invoke(RoutePlanner.simplifyPath(planner, points))
  }
}
