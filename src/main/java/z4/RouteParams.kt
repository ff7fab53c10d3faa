package z4

import app.geo.LatLng2

/**
 * Work parameters sent to the drone with one route of a batch: flight height (m), speed (m/s),
 * spray width (m), dosage per mu, the pump/valve setting, a reserved flag (always 0 from the work
 * screens) and the plan's route mode. [points] holds the route itself and [index] the batch id
 * it belongs to.
 */
class RouteParams(
    val height: Float,
    val speed: Float,
    val width: Float,
    val dosage: Float,
    val drugFix: Float,
    val flags: Int,
    val routeMode: Int
) {
    var points: ArrayList<LatLng2> = ArrayList()
    var index: Int = 0
}
