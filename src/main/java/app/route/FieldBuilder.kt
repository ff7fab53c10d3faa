package app.route

/**
 * The callback CacheStepCoroutine hands to RouteViewModel.calcStepRoute: once the stepped route is
 * built it samples the trail along it at the planner's step size, as RouteViewModel.calculate does
 * for its step mode. [mode] is the tag the coroutine passes (0).
 */
class FieldBuilder(private val planner: RouteViewModel, val mode: Int) : (ArrayList<FlaggedPoint>) -> Unit {
    override fun invoke(route: ArrayList<FlaggedPoint>) {
        planner.sampleTrail(route, planner.stepSize.toDouble())
    }
}
