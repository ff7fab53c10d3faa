package app.route

import app.geometry.CurvePoint
import com.galbedex.rcsdk.log.Logger
import app.geometry.Point
import app.geo.Projection
import app.functions.Transformer

class StartPathCoroutine(val chain: PointChain, val tracker: PathTracker, val callback: Transformer) : (Any?, Any?) -> Any? {
  /**
   * Runs as the block of the coroutine PathTracker launches (called with its scope and
   * continuation): the whole body runs at once, without suspending.
   */
  override fun invoke(scope: Any?, completion: Any?): Any? {
    invokeSuspend()
    return Unit
  }

  fun invokeSuspend() {
    // The first point is taken off before simplification and put back in front afterwards, so it
    // survives simplification; the chain's own list loses it.
    val point = chain.points.removeAt(0)
    if (chain.points.isEmpty().not()) {
      val curvePoints = ArrayList<CurvePoint>()
      Projection().project(chain.points, curvePoints)
      val simplifyMat = Logger.simplify(curvePoints, 0.3)
      val points = ArrayList<Point>()
      val iterator = simplifyMat.iterator()
      while (iterator.hasNext()) {
        points.add(chain.points.get(iterator.next()) as Point)
      }
      val list = points.toMutableList()
      list.add(0, point as Point)
      tracker.pointsList.add(PointChain(chain.order, ArrayList(list), chain.closed))
    }
    // Keep at most 100 chains.
    if (tracker.pointsList.size >= 100) {
      tracker.pointsList.removeAt(0)
    }
    // Cleared before emitting so the callback sees the tracker as idle.
    tracker.pending = false
    tracker.emit(callback)
  }
}
