package v4

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.video2.VideoDecoder
import com.ixdenix.jni.RTSPClient
import t4.VideoListener

/**
 * A surface that plays an RTSP stream (the RC's camera feed) while it is on screen. Playback
 * starts when both the surface and a url are there, stops when the surface goes away, and is
 * retried after a drop. The listener hears the STATE_* values.
 */
open class RtspHolder(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_CONNECTING = 1
        const val STATE_PLAYING = 2
        const val STATE_ERROR = -1

        /** Delay before playing again after an error. */
        private const val RETRY_DELAY_MS = 5000L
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
    private var player: MediaPlayer? = null
    private var surfaceReady = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val retry = Runnable { startPlayback() }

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

    private fun startPlayback() {
        mainHandler.removeCallbacks(retry)
        stopPlayback()
        val address = currentUrl
        if (!surfaceReady || address.isNullOrBlank()) return
        val mp = MediaPlayer()
        player = mp
        notifyState(STATE_CONNECTING)
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()
            )
            if (useTCP) {
                mp.setDataSource(context, android.net.Uri.parse(address), mapOf("RTSP-Transport" to "TCP"))
            } else {
                mp.setDataSource(address)
            }
            mp.setDisplay(holder)
            mp.setOnPreparedListener {
                it.start()
                notifyState(STATE_PLAYING)
            }
            mp.setOnErrorListener { _, what, extra ->
                Log.w("RtspHolder", "rtsp error $what/$extra: $address")
                notifyState(STATE_ERROR)
                scheduleRetry()
                true
            }
            mp.setOnCompletionListener { scheduleRetry() }
            mp.prepareAsync()
        } catch (e: Exception) {
            Log.w("RtspHolder", "cannot play $address", e)
            notifyState(STATE_ERROR)
            scheduleRetry()
        }
    }

    private fun scheduleRetry() {
        stopPlayback()
        if (surfaceReady) mainHandler.postDelayed(retry, RETRY_DELAY_MS)
    }

    private fun stopPlayback() {
        player?.let {
            try {
                it.reset()
            } catch (e: IllegalStateException) {
                // Already released.
            }
            it.release()
            notifyState(STATE_IDLE)
        }
        player = null
    }

    private fun notifyState(state: Int) {
        listener?.onVideoStateChanged(state)
    }
}
