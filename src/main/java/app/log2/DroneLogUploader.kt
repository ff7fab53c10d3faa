/*
 * Sends one drone log file, tagged with the drone id and flight time, to the server as a task and
 * reports the outcome as a pair.
 */
package app.log2

import account.DroneApiRepository
import account.UploadDroneLogJob
import app.task.TaskBase
import java.io.File

/** Uploads a drone log file. */
class DroneLogUploader(
    private val droneId: String,
    private val flightTime: Long,
    private val logFile: File
) : TaskBase() {

    override suspend fun run(): Pair<Boolean, String?> {
        notifyFlag(getString(2132019059), false)
        val response = DroneApiRepository.requestMessage {
            UploadDroneLogJob(1, flightTime, logFile, droneId).invokeSuspend() as retrofit2.Response<*>?
        }
        // A non-null reply gives false with that reply as the text; null gives true with a fixed
        // string resource.
        return if (response != null) {
            Pair(false, response)
        } else {
            Pair(true, getString(2132019058))
        }
    }
}
