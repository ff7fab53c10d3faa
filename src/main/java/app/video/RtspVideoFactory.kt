/*
 * Builds the session and RTSP player for a device type. Type 0 pairs a SerialTransport named
 * "UNIRC7" with a player on the given url. Any other type pairs a PermissionRequest with a player
 * that prefers DeviceModel.rtspUrl.
 */
package app.video

import android.content.Context
import android.util.Log
import app.device2.DeviceModel
import app.device2.PlayerFactory
import app.device2.RtspFpvView
import app.device2.SerialTransport
import app.device2.VideoPlayer
import app.device2.VideoSession
import app.text.StringUtils

class RtspVideoFactory(url: String?, private val type: Int) : PlayerFactory {
    private val url: String?

    init {
        when (type) {
            0 -> this.url = url
            else -> this.url = url
        }
    }

    override fun getSettings(): VideoSession {
        when (type) {
            0 -> return SerialTransport("UNIRC7")
            else -> return PermissionRequest()
        }
    }

    override fun createPlayer(context: Context): VideoPlayer {
        var url = url
        when (type) {
            0 -> return RtspFpvView(context, url)
            else -> {
                val rtspUrl = DeviceModel.rtspUrl
                // A blank DeviceModel.rtspUrl keeps the constructor url, which may be null.
                if (!StringUtils.isBlank(rtspUrl)) {
                    url = rtspUrl
                }
                Log.v("huao", "rtspUrl:::$url")
                return RtspFpvView(context, url)
            }
        }
    }
}
