/*
 * Forwards RTCM correction bytes from an NTRIP listener to the drone controller's command sender
 * as tagged packets, and drops them when there is no controller.
 */
package app.blocks

import app.ntrip.RtcmListener
import kotlin.math.min

class RtcmForwarder : RtcmListener {
    override fun onRtcmData(data: ByteArray) {
        AppState.droneController()?.let {
            val commandSender = it.commandSender
            var remaining = data.size
            var offset = 0

            // send the correction data in chunks of at most 255 bytes
            while (remaining > 0) {
                // For example, 600 bytes go out as packets of 255, 255 and 90.
                val size2 = min(remaining, 255)
                val allocate = commandSender.commandBuilder.allocPacketBuffer(size2)
                allocate.writeByteArray(offset, size2, data)
                commandSender.sendBytes(allocate.finishWithTag(113))
                remaining -= size2
                offset += size2
            }
        }
    }
}
