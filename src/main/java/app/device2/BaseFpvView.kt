/*
 * Renders FPV video on a GL surface whose lifetime controls the video client. When the surface
 * texture becomes available, a fresh FPVVideoClient is created with this view as delegate and
 * starts playback. When the surface is destroyed, playback stops and the client is dropped.
 * Subclasses push data into client during that window.
 */
package app.device2

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galbedex.fpvlibrary.video.FPVVideoClient
import com.galbedex.fpvlibrary.widget.GLHttpVideoSurface
import t4.VideoListener

abstract class BaseFpvView(context: Context) : GLHttpVideoSurface(context), FPVVideoClient.Delegate,
    VideoPlayer {
    /**
     * Null before the surface appears and after it is destroyed, which is why every use goes
     * through a safe call.
     */
    var client: FPVVideoClient? = null
    val mainHandler = Handler(Looper.getMainLooper())

    init {
        init()
    }

    override fun onSnapshotListener(filePath: String?) {
        Log.d("devlog", "image captured:$filePath")
    }

    override fun onStopRecordListener(filePath: String?) {
        Log.d("devlog", "record stopped")
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureAvailable(surface, width, height)
        client = FPVVideoClient()
        client?.setDelegate(this)
        client?.startPlayback()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        client?.stopPlayback()
        client = null
        return super.onSurfaceTextureDestroyed(surface)
    }

    override fun resetView() {
        // Picks the surface's overload that takes a Handler and passes the main-looper handler.
        super<GLHttpVideoSurface>.resetView(mainHandler)
    }

    override fun setVideoSize(width: Int, height: Int) {
        super<GLHttpVideoSurface>.setVideoSize(width, height, mainHandler)
    }

    override fun setVideoListener(l: VideoListener) {
    }

    override fun isSupported(connectionType: Int): Boolean {
        // Only connection types 1 and 2 are accepted; every other value returns false.
        return connectionType == 1 || connectionType == 2
    }
}
