/*
 * Uploads a firmware file to a device controller in up to two waits and reports progress through
 * notices. run opens the file, sets stepOneCallback as the device callback, registers the token
 * listener, sends the upload_firmware command, then suspends until a numeric status arrives. If
 * the status is 1, it does a second wait with stepTwoCallback. The final status maps as follows:
 * positive is success, negative gives an illegal-firmware message, and zero gives a failure
 * string.
 */
package device.tools

import app.blocks.DroneController
import app.core.UpgradeRequest
import app.task.TaskBase
import java.io.FileInputStream
import java.io.IOException

class FirmwareUploader(
    val device: UpgradeRequest,
    val name: String,
    val path: String?
) : TaskBase() {
    val stepOneCallback: UploadStepCallback = UploadStepCallback(
        this, 0
    )
    val stepTwoCallback: UploadStepCallback = UploadStepCallback(this, 1)
    override suspend fun run(): Pair<Boolean, String?> {
        try {
            val fileStream = FileInputStream(path)// open the firmware file
            notifyFlag(formatString(R.string.firmware_upload, name), true);
            device.callback = stepOneCallback;
            val token: DispatchLambda = device.paint  as DispatchLambda;
            val dc: DroneController = device.colorFilter as DroneController;

            dc.addListener(token)// upload the firmware
            dc.sendCommand(
                "upload_firmware",
                arrayOf<Any>(device.blendMode, fileStream)
            )

            // Each wait follows the same order: set the callback, add the listener, wait, remove
            // the listener and clear the callback.
            var status: Int = awaitAttached(dc, token);
            dc.removeListener(token);

            device.callback = null;
            // 1 is one of the codes that UploadStepCallback with kind 0 passes to finish, so only
            // that code leads to step two.
            if (status == 1) {
                device.callback = stepTwoCallback;
                dc.addListener(token);
                status = awaitAttached(dc, token);
                dc.removeListener(token);
                device.callback = null;
            }
            // The command is cancelled on every normal exit, whether the result is success or
            // failure.
            dc.cancelCommand("upload_firmware");
            return when {
                status > 0 -> Pair(true, null)
                status < 0 -> Pair(false, "Illegal Firmware")
                else -> Pair(false, getString(R.string.firmware_upload_fail))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return Pair(false, e.message)
        }
        return Pair(false, null)
    }

    /**
     * If the wait throws, including on coroutine cancellation, this undoes the listener, callback
     * and command before rethrowing. run then skips its own cleanup.
     */
    private suspend fun awaitAttached(dc: DroneController, token: DispatchLambda): Int {
        try {
            return (awaitResult() as Number).toInt()
        } catch (e: Throwable) {
            dc.removeListener(token)
            device.callback = null
            dc.cancelCommand("upload_firmware")
            throw e
        }
    }
}
