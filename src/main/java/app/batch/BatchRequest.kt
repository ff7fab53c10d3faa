package app.batch

import app.blocks.DroneController
import geo.BreakPoint
import z4.RouteParams

/**
 * One route upload for a drone: the home point the route is relative to and the route with its
 * work parameters. Built by WorkBaseFragment.sendRouteCommand and handed to
 * DroneController.dispatchBatch.
 */
class BatchRequest(val controller: DroneController) {
    var homePoint: BreakPoint? = null
    var params: RouteParams? = null
}
