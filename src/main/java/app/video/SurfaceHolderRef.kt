/*
 * TextureView that feeds its surface to a video connection manager. When the texture becomes
 * available, it sets the decode type and logging, connects, and hands the surface to the first or
 * second stream slot chosen by videoNum. When the texture is destroyed, it undoes that and
 * releases both the manager and the surface. Connection events are passed on as messages 100 and
 * 101 to a MessageHandler, and the VideoPlayer methods here do nothing except createView, which
 * returns this view.
 */
package app.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import app.core.MessageHandler
import app.device2.VideoPlayer
import t4.VideoListener
import com.selrevio.imagetransmission.config.SettingsConfig
import com.selrevio.imagetransmission.connection.ConnectionListener
import com.selrevio.imagetransmission.connection.ConnectionManager
import com.selrevio.imagetransmission.log.Logcat

@SuppressLint("ViewConstructor")
class SurfaceHolderRef(context: Context) : TextureView(context),
    TextureView.SurfaceTextureListener, ConnectionListener, VideoPlayer {

    companion object {
        const val DEFAULT_DECODE_TYPE = 0
    }

    /**
     * Both lateinit fields are assigned only in onSurfaceTextureAvailable, and
     * onSurfaceTextureDestroyed reads them, so it depends on that order of calls.
     */
    lateinit var surface: Surface
    lateinit var manager: ConnectionManager
    /**
     * Turns on SDK and file logging when the surface becomes available, so it must be set before
     * that happens.
     */
    var featureEnabled = false
    private val handler = MessageHandler(this)
    /**
     * Only the values 1 and 2 attach or detach the surface, and any other value skips the notify
     * calls.
     */
    var videoNum = 1

    init {
        surfaceTextureListener = this
    }

    override fun setPlaybackState(state: Int) {
    }

    override fun setVideoListener(l: VideoListener) {
    }

    override fun isSupported(mode: Int): Boolean {
        return false
    }

    override fun release() {
    }

    override fun createView(): View = this

    override fun onConnected(type: Int) {
        // Removing pending messages with the same code first leaves only the latest connect event
        // in the queue.
        handler.removeMessages(100)
        handler.obtainMessage(100, type).sendToTarget()
    }

    override fun onDisconnected(type: Int) {
        handler.removeMessages(101)
        handler.obtainMessage(101, type).sendToTarget()
    }

    override fun onSurfaceTextureAvailable(
        texture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        Log.d("elias", "surface created $videoNum")
        surface = Surface(texture)
        // 切换解码模式
        SettingsConfig.setDecodeType(context, DEFAULT_DECODE_TYPE)
        if (featureEnabled) {
            SettingsConfig.setLogEnable(true)
            Logcat.setWriteLogEnabled(true)
        }
        manager = ConnectionManager.getInstance(context)
        manager.setConnectionListener(this)
        // 设置局域网视频流地址
        manager.setWirelessUrl("rtsp://192.168.144.25:8554/main.264", "rtsp://192.168.144.26:8554/main.264")
        // 根据intent进行连接
        manager.checkConnectWithIntent(null)

        if (videoNum == 1) {
            manager.notifySurfaceCreate(surface)
        } else if (videoNum == 2) {
            manager.notifySecondSurfaceCreate(surface)
        }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        Log.d("elias", "surface changed, ${width}x$height")
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        Log.d("elias", "surface destroyed $videoNum")
        if (videoNum == 1) {
            manager.notifySurfaceDestroy(this.surface)
        } else if (videoNum == 2) {
            manager.notifySecondSurfaceDestroy(this.surface)
        }
        manager.release()
        surface.release()
        // Returning true tells TextureView to release the SurfaceTexture itself, and nothing here
        // uses it after this point.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }

    /**
     * The new number takes effect at the next surface creation or destruction, because videoNum is
     * read only then.
     */
    fun setSiYiVideoNum(videoNum: Int) {
        this.videoNum = videoNum
    }
}
