/*
 * Chooses the session and player by type. Types 0 and 1 get a PermissionRequest and other types a
 * StubTransport. Type 0 plays through a SerialFpvView, and unknown types show an EmptyView.
 */
package app.video

import android.content.Context
import android.util.Log
import app.breakpoint.PumpUtils
import app.device2.DeviceModel
import app.device2.EmptyView
import app.device2.PlayerFactory
import app.device2.RtspFpvView
import app.device2.SerialFpvView
import app.device2.StubTransport
import app.device2.VideoPlayer
import app.device2.VideoSession
import app.text.StringUtils

internal class SiyiVideoFactory(private val type: Int) : PlayerFactory {
    override fun getSettings(): VideoSession {
        when (type) {
            1 -> return PermissionRequest()
            0 -> return PermissionRequest()
        }
        return StubTransport()
    }

    override fun createPlayer(context: Context): VideoPlayer {
        when (type) {
            1 -> {
                var url = DeviceModel.rtspUrl
                if (StringUtils.isBlank(url)) {
                    url = "rtsp://192.168.144.25:8554/main.264"
                }
                Log.v("huao", "url:::$url")
                PumpUtils.logAndRecord("huao url:::$url")
                // Only the fixed default address, whether stored in DeviceModel or filled in for a
                // blank value, uses SiyiVideoView, which connects to that address itself. Any
                // other stored url goes to an RtspFpvView.
                return if (url == "rtsp://192.168.144.25:8554/main.264") {
                    Log.v("huao", "url VideoRtspSiyiG20 enter::$url")
                    SiyiVideoView(context)
                } else {
                    RtspFpvView(context, url)
                }
            }
            0 -> return SerialFpvView(context)
            else -> return EmptyView(context)
        }
    }
}
