/*
 * Holds one channel's name, number, type and key, and prints them as one fixed-format line using
 * US locale.
 */
package app.control

import java.util.Locale

class ChannelInfo(val channelName: String, val channelNumber: Int, val channelType: Int, val channelKey: String) {

    override fun toString(): String {
        return String.format(Locale.US, "channel: %d, name: %s, type: %d, key: %s",
            channelNumber, channelName, channelType, channelKey)
    }
}
