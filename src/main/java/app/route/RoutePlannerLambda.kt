package app.route

import app.route.RouteViewModel

import app.geometry.CurvePoint
import kotlin.jvm.internal.Lambda

/**
 * All three type values currently pass the same tolerance, sqrt3 times scale.
 */
class RoutePlannerLambda(val viewModel: RouteViewModel, val type: Int) : Lambda<Unit>(1), (List<CurvePoint>) -> Unit {
  override fun invoke(points: List<CurvePoint>) {
    when (type) {
      0 -> RouteViewModel.updatePath(viewModel, points, viewModel.sqrt3 * viewModel.scale)
      1 -> RouteViewModel.updatePath(viewModel, points, viewModel.sqrt3 * viewModel.scale)
      else -> RouteViewModel.updatePath(viewModel, points, viewModel.sqrt3 * viewModel.scale)
    }
  }
}
