/*
 * Passes curve points, cast to FlaggedPoint, to the view model's sampleTrail with spacing sqrt3
 * times scale; type selects a when branch, but all three branches make the same call.
 */
package app.route

import app.route.RouteViewModel

import app.geometry.CurvePoint
import kotlin.jvm.internal.Lambda

class RoutePlannerLambda(val viewModel: RouteViewModel, val type: Int) : Lambda<Unit>(1), (List<CurvePoint>) -> Unit {
  override fun invoke(points: List<CurvePoint>) {
    when (type) {
      0 -> viewModel.sampleTrail(points as List<FlaggedPoint>, viewModel.sqrt3 * viewModel.scale)
      1 -> viewModel.sampleTrail(points as List<FlaggedPoint>, viewModel.sqrt3 * viewModel.scale)
      else -> viewModel.sampleTrail(points as List<FlaggedPoint>, viewModel.sqrt3 * viewModel.scale)
    }
  }
}
