package app.voice

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.audio.CoroutineRunner
import app.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

/**
 * Speaks the app's announcements (the MessageEvents posted on the EventBus) while the "voice"
 * setting is on: each message is synthesized by the platform's speech engine into a WAV file and
 * its samples are queued on [player]. Made at the app's start while the setting is on and when it
 * is turned on (kept in [instance]); the settings page unregisters it and stops the player when it
 * is turned off.
 */
class VoiceService(context: Context) : TextToSpeech.OnInitListener {
    private val appContext = context.applicationContext
    val player = CoroutineRunner(appContext)
    private val tts = TextToSpeech(appContext, this)
    @Volatile
    private var ready = false
    private var utteranceId = 0

    init {
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {}

            override fun onDone(utteranceId: String) {
                val file = clipFile(utteranceId)
                if (file.exists()) {
                    queueWav(file.readBytes())
                    file.delete()
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                clipFile(utteranceId).delete()
            }
        })
        player.start()
        EventBus.getDefault().register(this)
    }

    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) return
        tts.language = Locale.getDefault()
        synchronized(this) {
            ready = true
            // Messages that came before the engine was ready are spoken now, in order.
            while (true) {
                val text = player.dataQueue.poll() ?: break
                synthesize(text)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessage(event: MessageEvent) {
        if (player.stopped) return
        synchronized(this) {
            if (ready) synthesize(event.message) else player.dataQueue.add(event.message)
        }
    }

    @Synchronized
    private fun synthesize(text: String) {
        val id = "voice-" + utteranceId++
        tts.synthesizeToFile(text, null, clipFile(id), id)
    }

    private fun clipFile(id: String) = File(appContext.cacheDir, "$id.wav")

    /** Queues the samples of a RIFF/WAVE file (16-bit PCM); the player takes its sample rate. */
    private fun queueWav(bytes: ByteArray) {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        if (bytes.size < 12) return
        var pos = 12
        while (pos + 8 <= bytes.size) {
            val chunkId = String(bytes, pos, 4, Charsets.US_ASCII)
            val size = buffer.getInt(pos + 4)
            val body = pos + 8
            if (size < 0 || body + size > bytes.size) return
            if (chunkId == "fmt ") {
                player.sampleRate = buffer.getInt(body + 4)
            } else if (chunkId == "data") {
                player.audioQueue.add(bytes.copyOfRange(body, body + size))
                return
            }
            // Chunks are padded to an even size.
            pos = body + size + (size and 1)
        }
    }

    companion object {
        /** The running service while the voice setting is on, else null. */
        @JvmStatic
        var instance: VoiceService? = null
    }
}
