package task

import app.blocks.DroneController
import app.functions.Thunk
import app.log2.LogUploadTask
import app.log2.RouteState
import app.task.TaskBase
import geo.BreakPoint
import route.UploadData

/**
 * Uploads a planned route to [drone]: each parameter step of [uploadData] is sent and must be
 * acknowledged, then the route goes up with the work height and speed (LogUploadTask's mode 1).
 * [homePoint] is the drone's position when the upload was asked for.
 */
class RouteTask(val drone: DroneController) : TaskBase() {
    var homePoint: BreakPoint? = null
    var uploadData: UploadData? = null

    override suspend fun run(): Pair<Boolean, String?> {
        // Nothing is uploaded without upload data.
        val data = uploadData ?: return Pair(false, null)
        val steps = data.actions.map { action -> Thunk { action() } }
        return withContext(LogUploadTask(drone, RouteState(data.route, data.height, data.speed, 1, steps)))
    }
}
