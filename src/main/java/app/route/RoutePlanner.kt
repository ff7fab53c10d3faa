package app.route

import app.route.RouteViewModel

import android.app.Application
import app.geometry.CurvePoint
import app.geometry.Point
import app.geometry.Segment
import geo.BreakPoint
import app.geo.LatLng2
import kotlin.math.abs
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoutePlanner(app: Application) : RouteViewModel(app) {
  companion object {
    // Drops a point when the next one lies within 1e-6 of it on both axes.
    @JvmStatic
    fun simplifyPath(planner: RoutePlanner, list: ArrayList<Point>): ArrayList<Point> = run {
      val data = ArrayList<Point>()
      var index = 0
      // When a pair is merged, index moves two steps and only the second point is kept, so runs of
      // near-equal points shrink pairwise rather than to one.
      while (index < list.size) {
        var point: Point
        if (index == list.size - 1) {
          point = list.get(index)
        } else {
          point = list.get(index)
          val next = list.get(index + 1)
          val diffX = abs(point.x - next.x)
          val diffY = abs(point.y - next.y)
          // Written as not-greater so that NaN differences also count as equal and merge.
          if (!(diffX > 1.0e-06) && !(diffY > 1.0e-06)) {
            index++
            point = next
          }
        }
        index++
        data.add(point)
      }
      data
    }
  }
  /**
   * Searches, off the main thread, the path from [start] back through [points] to [end] around the
   * block [list] and its barriers [attrs]; [callback] gets the points between start and end.
   */
  fun searchEndPath(start: Point?, points: ArrayList<Point>, list: List<Point>, attrs: List<List<Point>>, end: Point?, callback: (List<Point>) -> Unit) {
    viewModelScope.launch(Dispatchers.Default) {
      EndPathSearch(this@RoutePlanner, list, attrs, start, points, end, callback).invokeSuspend()
    }
  }
  /**
   * Plans, off the main thread, the path from [start] (the drone; null when unknown) through
   * [points] to [target] (the route's first point) around the block [block] and its barriers
   * [bars]; the path found is kept in [startPath], then [onComplete] runs on the main thread.
   */
  fun generateRoute(start: LatLng2?, points: List<*>, bars: List<List<BreakPoint>>, block: List<BreakPoint>, target: LatLng2, onComplete: () -> Unit) {
    fun point(p: LatLng2) = Point(p.x, p.y)
    viewModelScope.launch(Dispatchers.Default) {
      StartPathSearch(
        this@RoutePlanner, block.map(::point), bars.map { it.map(::point) }, start?.let(::point),
        ArrayList(points.filterIsInstance<LatLng2>().map(::point)), point(target)
      ) { path ->
        // An empty result comes on the search's own thread; both are moved to the main thread.
        viewModelScope.launch(Dispatchers.Main) {
          startPath.clear()
          path.mapTo(startPath) { LatLng2(it.x, it.y) }
          onComplete()
        }
      }.invokeSuspend()
    }
  }

  /** The path the last [generateRoute] found (empty when the way is clear or none was found). */
  val startPath = ArrayList<LatLng2>()

  /** The plane the path searches project their route points onto (this planner's projector). */
  val projection = PathProjection(projector)

  /** Sets the block [list] and its barriers [attrs] (route points) that the path searches go round. */
  fun setObstacles(list: List<Point>, attrs: List<List<Point>>) {
    setBlockAndBars(toBreakPoints(list), attrs.map(::toBreakPoints))
  }

  /**
   * Makes [corners] (the box round every point of a search) the searched area, with the barriers
   * [attrs] inside it; the projection keeps the origin the block gave it.
   */
  fun setBounds(corners: List<BreakPoint>, attrs: List<List<Point>>) {
    buildBlockAreas(corners, attrs.map(::toBreakPoints))
  }

  private fun toBreakPoints(points: List<Point>): List<BreakPoint> = points.map { BreakPoint(it.x, it.y, 0.0) }

  override fun findPath(start: CurvePoint, end: CurvePoint, i: Int): List<CurvePoint> = run {
    // checkDepth runs before any work, so a depth limit is enforced at entry; the segment is
    // searched one level deeper.
    checkDepth(i)
    Segment(start, end, 0).let { it.start = start; it.end = end; avoidBars(it, i + 1) }
  }
}
