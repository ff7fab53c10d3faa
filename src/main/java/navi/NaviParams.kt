package navi

/**
 * The work parameters the drone flies a route or an A/B line with (DroneController.setNaviProperties2):
 * height (m), speed (m/s), spray width (m), dosage per mu, the spray valve (or spreader) size, the
 * navigation id of the route and the RTK flag. Width, dosage and valve come either from the
 * drone's own report (integers) or from the form (floats), so they are kept as numbers.
 */
data class NaviParams(
    val height: Float,
    val speed: Float,
    val width: Number,
    val muDose: Number,
    val sprayValve: Number,
    val naviId: Int,
    val rtk: Int,
)
