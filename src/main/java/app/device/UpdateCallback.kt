/*
 * Callbacks for update steps, shared as preset companion instances keyed by index. Indices 0 and 1
 * send two config commands to the current drone controller and then abort boot. Every other index
 * only logs and records the success flag and message under a fixed label. Each call returns false.
 */
package app.device

import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.functions.PairAction

class UpdateCallback(
    private val index: Int
) : PairAction {

    /**
     * For index 2 and above, success must be a Boolean or the cast throws. Message is only
     * interpolated, so null is printed as "null".
     */
    override fun invoke(
        success: Any?,
        message: Any?
    ): Any? {
        when (index) {
            0, 1 -> {
                // 依次发送指令35、26
                val controller = AppState.droneController()
                // With no controller, no packets are sent, and the safe call below also does
                // nothing.
                if (controller != null) {
                    val channel = controller.commandSender
                    val protocol = channel.commandBuilder
                    // Each packet is built and sent before the next one, so 35 goes out ahead of
                    // 26.
                    channel.sendBytes(protocol.buildConfigPacket(35.toByte(), 0))
                    channel.sendBytes(protocol.buildConfigPacket(26.toByte(), 0))
                }
                // The controller is fetched again here rather than reusing the local one.
                AppState.droneController()?.abortBoot()
            }

            2 -> {
                PumpUtils.logAndRecord("pumpVersion1 update success: ${success as Boolean} msg: $message")
            }

            3 -> {
                PumpUtils.logAndRecord("pumpVersion2 update success: ${success as Boolean} msg: $message")
            }

            4 -> {
                PumpUtils.logAndRecord("centrifugalVersion1 update success: ${success as Boolean} msg: $message")
            }

            5 -> {
                PumpUtils.logAndRecord("centrifugalVersion2 update success: ${success as Boolean} msg: $message")
            }

            6 -> {
                PumpUtils.logAndRecord("centrifugalVersion3 update success: ${success as Boolean} msg: $message")
            }

            7 -> {
                PumpUtils.logAndRecord("centrifugalVersion4 update success: ${success as Boolean} msg: $message")
            }

            else -> {
                // Covers index 8 and any other value outside 0..7.
                PumpUtils.logAndRecord("fbroadVersion update success: ${success as Boolean} msg: $message")
            }
        }
        return false
    }

    /**
     * Shared instances with fixed indices; for example, fbroadResult uses 8 and so falls into the
     * else branch.
     */
    companion object {
        @JvmField val pumpUpdateA = UpdateCallback(0);
        @JvmField val pumpUpdateB = UpdateCallback(1);
        @JvmField val pumpVersion1Result = UpdateCallback(2);
        @JvmField val pumpVersion2Result = UpdateCallback(3);
        @JvmField val centrifugalVersion1Result = UpdateCallback(4);
        @JvmField val centrifugalVersion2Result = UpdateCallback(5);
        @JvmField val centrifugalVersion3Result = UpdateCallback(6);
        @JvmField val centrifugalVersion4Result = UpdateCallback(7);
        @JvmField val fbroadResult = UpdateCallback(8);
    }
}
