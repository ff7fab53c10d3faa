/*
 * Runs as a background task in one of two modes, fixed by the constructor used: uploading an app
 * log file with its record, or pushing a route to a drone. The route path first runs a list of
 * check steps in order, then the main route upload. It then runs one more switch step when the
 * drone's bkInfo has nonzero bkH and bkK. Each step returns a pair of success flag and message,
 * and the first failure goes back to the caller unchanged.
 */
package app.log2

import account.ApiContinuation
import account.DroneApiRepository
import app.blocks.DroneController
import app.functions.Thunk
import com.ixdenix.ags.repo.net.model.AppLog
import device.tools.RouteUploadTask
import app.blocks.ui.SwitchLambda
import app.task.TaskBase
import java.io.File

/** Uploads an app log file, or runs the route upload steps and the follow-up step when needed. */
class LogUploadTask private constructor(
    private val mode: Int,
    private val file: File?,
    private val appLog: AppLog?,
    val drone: DroneController?,
    private val routeState: RouteState?
) : TaskBase() {

    constructor(file: File, appLog: AppLog) : this(0, file, appLog, null, null)

    constructor(drone: DroneController, param: RouteState) : this(1, null, null, drone, param)

    override suspend fun run(): Pair<Boolean, String?> {
        return when (mode) {
            // The !! asserts hold because each public constructor fills exactly the fields its
            // mode reads.
            0 -> upload(file!!, appLog!!)
            else -> continueRunThrow(drone!!, routeState!!)
        }
    }

    private suspend fun upload(file: File, appLog: AppLog): Pair<Boolean, String?> {
        notifyFlag(getString(2132019059), false)
        val response = DroneApiRepository.requestMessage(
            ApiContinuation(file, appLog, null, 3)
        )
        // The file is deleted after the request, whether the request succeeded or not.
        file.delete()
        return if (response != null) {
            Pair(false, response)
        } else {
            Pair(true, getString(2132019058))
        }
    }

    private suspend fun continueRunThrow(drone: DroneController, routeState: RouteState): Pair<Boolean, String?> {
        // Any route mode other than 1 skips both the checks and the follow-up step.
        if (routeState.mode != 1) {
            return withContext(RouteUploadTask(drone, routeState))
        }

        notifyFlag(getString(2132019476), false)
        // The check steps run in order; a failed one ends the upload with its result.
        var index = 0
        // The index moves on only when a check returns true.
        while (index < routeState.checks.size) {
            val mp = RouteUploadTask(drone, routeState.checks[index] as Thunk)
            val result = withContext(mp) as Pair<*, *>
            if (result.first as Boolean) {
                index++
            } else {
                return result as Pair<Boolean, String?>
            }
        }

        val mainResult = withContext(RouteUploadTask(drone, routeState)) as Pair<*, *>
        if (!(mainResult.first as Boolean)) {
            return mainResult as Pair<Boolean, String?>
        }

        val routeConfig = drone.getRouteState()
        val bkInfo = routeConfig.bkInfo
        // A missing bkInfo, or a zero bkH or bkK, ends the task as success without the extra step.
        if (bkInfo == null || bkInfo.bkH == 0.0) {
            return Pair(true, null)
        }

        val msgInfo = routeConfig.bkInfo
        if (msgInfo?.bkK == 0.0) {
            return Pair(true, null)
        }

        val uploadResult = withContext(
            RouteUploadTask(drone, SwitchLambda(26, this))
        ) as Pair<*, *>
        // A failed switch step has its own message replaced by a fixed string.
        if (!(uploadResult.first as Boolean)) {
            return Pair(false, getString(2132019444))
        }

        return Pair(true, null)
    }
}
