package v4

import android.content.Context
import android.os.Handler
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.core.MessageHandler
import app.video2.VideoDecoder
import com.ixdenix.jni.RTSPClient
import t4.VideoListener

/**
 * A surface that plays an RTSP stream (the RC's camera feed) while it is on screen. Playback
 * starts when both the surface and a url are there, stops when the surface goes away, and is
 * retried after a drop (RTSPClient). The listener hears the STATE_* values.
 */
open class RtspHolder(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_CONNECTING = 1
        const val STATE_PLAYING = 2
        const val STATE_ERROR = -1
    }

    private var currentUrl: String? = null

    /** The address being played, as last given to setUrl. */
    val url: String? get() = currentUrl

    /** Ask the server for RTP over TCP (interleaved) instead of UDP. */
    var useTCP: Boolean = false

    /** Decoder session of the RTSP client's stream: RTSPClient queues the stream's frames in it. */
    @JvmField var stream: VideoDecoder? = null

    /** Its message 1 (re)starts the RTSP client; RTSPClient posts it 5 s after the link drops. */
    @JvmField var handler: Handler? = null

    /** The RTSP client playing url, replaced on every (re)start. */
    @JvmField var client: RTSPClient? = null

    private var listener: VideoListener? = null
    private var surfaceReady = false

    init {
        holder.addCallback(this)
    }

    fun setUrl(url: String?) {
        currentUrl = url
        if (surfaceReady) startPlayback()
    }

    fun setListener(listener: VideoListener?) {
        this.listener = listener
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPlayback()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        stopPlayback()
    }

    /**
     * A decoder session for the surface (sized for the camera's 1920x1080 stream) and the RTSP
     * client started through the handler's message 1, the message RTSPClient posts to reconnect.
     */
    private fun startPlayback() {
        stopPlayback()
        val address = currentUrl
        if (!surfaceReady || address.isNullOrBlank()) return
        stream = VideoDecoder(holder.surface, 1920, 1080)
        val h = handler ?: MessageHandler(this).also { handler = it }
        notifyState(STATE_CONNECTING)
        h.sendEmptyMessage(1)
    }

    private fun stopPlayback() {
        handler?.removeMessages(1)
        client?.close()
        client = null
        stream?.let {
            it.running = false
            if (it.started) {
                it.decoderThread.join(1000)
                it.decoder.stop()
                it.decoder.release()
            }
            notifyState(STATE_IDLE)
        }
        stream = null
    }

    private fun notifyState(state: Int) {
        listener?.onVideoStateChanged(state)
    }
}
