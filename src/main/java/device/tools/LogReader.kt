/*
 * Reads a log from the controller as a suspend task. prepare posts a notice, registers readSink
 * and sends read_log with logType. finish2 cancels that command and removes the listener before
 * mapping the result code. createLogFile picks the target file under the app's external "log"
 * directory.
 */
package device.tools

import app.blocks.DroneController
import app.core.TimedRecord
import app.map2.ViewUtils
import app.task.SuspendTask
import java.io.File

class LogReader(
    val channel: DroneController,
    //日志类型
    val logType: Int,
    val fileName: String
) : SuspendTask() {
    val readSink: DispatchLambda

    override fun prepare(): Pair<Boolean, String?> {
        notifyFlag(getString(R.string.usb_read_log), true)
        channel.addListener(readSink)
        channel.sendCommand("read_log", logType)
        return Pair(true, null)
    }

    override fun finish2(i: Int): Pair<Boolean, String?> {
        channel.cancelCommand("read_log")
        channel.removeListener(readSink)
        // -1 fails with a message and 2 fails silently. Any other code, including 0, counts as
        // success.
        when (i) {
            -1 -> return Pair(false, getString(R.string.usb_read_log_fail))
            2 -> return Pair(false, null)
        }
        return Pair(true, null)
    }

    /**
     * 创建日志文件 [.dat]
     */
    fun createLogFile(log: TimedRecord): File {
        // Only type 0 builds its name from the record's name and its timestamp to the minute.
        // Every other type uses fileName.
        if (logType == 0) {
            //按日志名称和时间生成文件名
            val name: String =
                log.name + "-0-" + ViewUtils.formatDate(log.timestamp, "yyyyMMddHHmm") + ".dat"
            return File(requireContext().getExternalFilesDir("log"), name)
        }
        return File(requireContext().getExternalFilesDir("log"), fileName)
    }

    init {
        readSink = DispatchLambda(0, this)
    }
}
