package route

import app.geo.LatLng2
import app.marker.MarkerItem

/**
 * What WorkParamFragment uploads for a planned route: the work height and speed, the line
 * spacing, the per-mu amount and the spray value, the point the route starts from and the start
 * corner; then the route itself and the parameter steps ([actions]) sent before it.
 */
class UploadData(
    val height: Float,
    val speed: Float,
    val spacing: Float,
    val sprayMu: Float,
    val sprayValue: Float,
    val startPoint: LatLng2?,
    val corner: Int
) {
    /** The parameter steps, in the order they are sent (work, L/min, value, per mu, mode, speed). */
    var actions: List<() -> Unit> = emptyList()

    /** The route points to fly. */
    var route: List<MarkerItem> = emptyList()
}
