/*
 * Shows a video stream on a TextureView by handing its surface to the ConnectionManager singleton.
 * When the texture becomes available, the view initialises the config, registers for connection
 * events, sets a fixed address and registers the surface as the first or second stream, per
 * siYiVideoNum. When the texture is destroyed, it unregisters the surface and releases the manager
 * and the surface. Connection events are forwarded to a MessageHandler, and the VideoPlayer
 * methods other than createView do nothing.
 */
package app.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import app.core.MessageHandler
import app.device2.VideoPlayer
import app.fling.LogHelper
import t4.VideoListener
import com.selrevio.imagetransmission.config.SettingsConfig
import com.selrevio.imagetransmission.connection.ConnectionListener
import com.selrevio.imagetransmission.connection.ConnectionManager

class SiyiVideoView(context: Context) :
    TextureView(context),
    TextureView.SurfaceTextureListener, ConnectionListener, VideoPlayer {

    companion object {
        const val NO_TYPE = 0
    }

    private val handler = MessageHandler(this)
    /**
     * Both lateinit fields are set only in onSurfaceTextureAvailable; onSurfaceTextureDestroyed
     * reads them and throws if it runs first.
     */
    lateinit var surface: Surface
    lateinit var manager: ConnectionManager
    /**
     * A value of 1 selects the first surface and 2 the second. Any other value skips the notify
     * calls, but the manager is still set up and released.
     */
    var siYiVideoNum = 1

    init {
        surfaceTextureListener = this
    }

    override fun setVideoListener(listener: VideoListener) {

    }

    override fun setPlaybackState(state: Int) {

    }

    override fun isSupported(type: Int): Boolean {
        return false
    }

    override fun release() {

    }

    override fun createView(): View {
        return this
    }

    override fun onConnected(first: Int) {
        // Pending messages with what 100 are dropped first, so only the latest connect code stays
        // queued; onDisconnected does the same with 101.
        handler.removeMessages(100)
        val msg = handler.obtainMessage(100, first)
        msg.sendToTarget()
    }

    override fun onDisconnected(first: Int) {
        handler.removeMessages(101)
        val msg = handler.obtainMessage(101, first)
        msg.sendToTarget()
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        Log.d("yuhang", "surface created $siYiVideoNum")
        surface = Surface(surfaceTexture)
        val context = context
        SettingsConfig.getInstance().initConfig(context)
// setting decoder type
        SettingsConfig.setDecodeType(context, NO_TYPE)
        manager = ConnectionManager.getInstance(context)
        manager.setConnectionListener(this)

        manager.setWirelessUrl(
            "192.168.144.25:37256",
            "rtsp://192.168.144.25:8554/main.264"
        )
        manager.checkConnectWithIntent(null)
        if (siYiVideoNum == 1) {
            manager.notifySurfaceCreate(surface)
        } else if (siYiVideoNum == 2) {
            manager.notifySecondSurfaceCreate(surface)
        }
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        LogHelper.log(StringBuilder("surface changed, ").append(width).append('x'), height, "yuhang")
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        LogHelper.log(StringBuilder("surface destroyed "), siYiVideoNum, "yuhang")
        if (siYiVideoNum == 1) {
            manager.notifySurfaceDestroy(surface)
        } else if (siYiVideoNum == 2) {
            manager.notifySecondSurfaceDestroy(surface)
        }
        // The manager is released each time the texture is destroyed, so a texture that becomes
        // available again registers the listener and address again before notifying.
        manager.release()
        surface.release()
        // Returning true lets TextureView release the SurfaceTexture; the Surface that wraps it is
        // released just above.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

    }

    /**
     * Call this before the surface becomes available. The value is read only when the surface is
     * created or destroyed.
     */
    // The JVM name keeps it apart from the siYiVideoNum property's own setter.
    @JvmName("applySiYiVideoNum")
    fun setSiYiVideoNum(siYiVideoNum: Int) {
        this.siYiVideoNum = siYiVideoNum
    }
}
