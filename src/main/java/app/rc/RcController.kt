package app.rc

import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.key.RemoteControllerKey
import com.galbedex.rcsdk.key.info.KeyInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The remote controller link the app holds once the RC SDK reports a connection (DispatchHolder's
 * onRcConnected wires it): signal quality and stick channels, either pushed by a key listener or
 * polled by watchSignalQuality/watchChannels, and the command pipeline whose events arrive
 * through commListener.
 */
class RcController {

    private val signalState = MutableStateFlow(0)
    private val channelState = MutableStateFlow(IntArray(0))
    private val linkState = MutableStateFlow(false)
    private val dataFlow = MutableSharedFlow<ByteArray>(extraBufferCapacity = 64)

    /** Last signal quality reported by the controller. */
    val signalQuality: StateFlow<Int> = signalState

    /** Last stick/switch channel values. */
    val channels: StateFlow<IntArray> = channelState

    /** Whether the command pipeline is connected. */
    val connected: StateFlow<Boolean> = linkState

    /** Raw frames read from the command pipeline. */
    val received: SharedFlow<ByteArray> = dataFlow

    /** The command pipeline (UART0, or UART1 on H20); null until onRcConnected creates it. */
    var pipeline: Pipeline? = null

    val signalListener: KeyListener<Int> = KeyListener { _, newValue ->
        if (newValue != null) signalState.value = newValue
    }

    val channelsListener: KeyListener<IntArray> = KeyListener { _, newValue ->
        if (newValue != null) channelState.value = newValue
    }

    val commListener: CommListener = object : CommListener {
        override fun onConnectSuccess() {
            linkState.value = true
        }

        override fun onConnectFail(error: SkyException?) {
            linkState.value = false
        }

        override fun onDisconnect() {
            linkState.value = false
        }

        override fun onReadData(data: ByteArray?) {
            if (data != null) dataFlow.tryEmit(data)
        }
    }

    /** Polls the get-only signal quality key once a second, for controllers that cannot push it. */
    suspend fun watchSignalQuality() {
        while (true) {
            val quality = read(AirLinkKey.keyH12SignalQuality)
            if (quality != null) signalState.value = quality
            delay(1000L)
        }
    }

    /** Polls the channel values for controllers without the pushed H16 channel key. */
    suspend fun watchChannels() {
        while (true) {
            val values = read(RemoteControllerKey.KeyChannels)
            if (values != null) channelState.value = values
            delay(200L)
        }
    }

    /** Called once the pipelines are created and connected. */
    fun onPipelinesReady() {
        linkState.value = pipeline?.isConnected() == true
    }

    /** Writes a frame to the command pipeline; false while there is none or it is down. */
    fun send(data: ByteArray): Boolean {
        val current = pipeline ?: return false
        if (!current.isConnected()) return false
        current.writeData(data)
        return true
    }

    private suspend fun <T> read(key: KeyInfo<T>): T? = suspendCancellableCoroutine { cont ->
        KeyManager.get(key, object : CompletionCallbackWith<T> {
            override fun onSuccess(result: T) {
                if (cont.isActive) cont.resume(result)
            }

            override fun onFailure(error: SkyException?) {
                if (cont.isActive) cont.resume(null)
            }
        })
    }
}
