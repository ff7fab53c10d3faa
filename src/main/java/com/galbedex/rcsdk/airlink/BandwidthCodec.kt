/*
 * Turns an uplink/downlink bandwidth pair into an AT^DSONSSB set command and parses the AT reply
 * back into a Bandwidth. getQuery sends the read form ending in '?', and decode expects a reply
 * that carries the ^DSONSSB: prefix.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.Bandwidth
import com.galbedex.rcsdk.common.airlink.BandwidthValue
import com.galbedex.rcsdk.log.Logger

class BandwidthCodec : Codec<Bandwidth?> {
    override fun getQuery(): ByteArray? {
        val command = "AT^DSONSSB?\r\n"
        return command.toByteArray()
    }

    override fun encode(t: Bandwidth?): ByteArray {
        // A null argument falls back to a default-constructed Bandwidth, so encode always produces
        // a command.
        val bandwidth = t ?: Bandwidth()
        val command = "AT^DSONSSB=${bandwidth.ul.value},${bandwidth.dl.value}\r\n"
        return command.toByteArray()
    }

    override fun decode(bytes: ByteArray): Bandwidth? {
        val content = String(bytes)
        Logger.getDefault().logWarn(content)
        if (content.contains("^DSONSSB:", ignoreCase = true)) {
            // For example, '^DSONSSB: 3,5 OK' reduces to '3,5', which splits into the uplink value
            // and then the downlink value.
            val tmp = content.replace(" ", "").replace("^DSONSSB:", "").replace("OK", "").trim()
            try {
                val dl: String?
                val items = tmp.split(",")
                val ul = items[0]
                dl = items[1]
                return Bandwidth(
                    BandwidthValue.find(ul.toInt()),
                    BandwidthValue.find(dl.toInt())
                )
            } catch (e: Exception) {
                Logger.getDefault().logWarn("解析^DSONSSB出错 $e")
            }
        }
        // Replies without the prefix, or with fewer than two or non-numeric fields, end here as
        // UNKNOWN for both directions.
        return Bandwidth(BandwidthValue.UNKNOWN, BandwidthValue.UNKNOWN)
    }
}
