/*
 * Video session that drives a remote controller through the SDK. initialize starts the SDK and
 * connects, start reads the control mode and loads the channel settings, and sendCommand changes
 * the control mode or requests pairing. KeyChannelCallback looks up the key-name tables here by
 * mapping number and stores the names it finds in keys. The pipeline, the poll intervals and the
 * listeners are shared with the callbacks and pollers that receive this object.
 */
package app.video

import app.ags.task.LoggingCompletionCallback
import app.blocks.QueuedMessage
import app.bridge.DispatchHolder
import app.callback.CallbackAdapter
import app.callbacks.ListenerAdapter
import app.callbacks.ValueDispatcher
import app.device2.VideoSession
import app.layout2.ZipLookupResult
import android.app.Application
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.RCSDKManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.key.RemoteControllerKey
import java.util.concurrent.ConcurrentLinkedDeque

class PermissionRequest : VideoSession() {

    val keyNamesA = arrayOf(
        "2A", "2B", "2C", "2D", "3E", "3F",
        "4G", "4H", "1X1", "1Y1", "1X2", "1Y2",
    )
    /**
     * KeyChannelCallback indexes each table by channel mapping minus one, so the order of entries
     * must follow that device type's mapping numbers.
     */
    val keyNamesB = arrayOf(
        "1X1", "1Y1", "1X2", "1Y2", "1X3", "1Y3",
        // SW
        "0Mode", "0H", "3SW1", "3SW2", "3SW3", "3SW4", "4AUX1",
        "4AUX2", "0PPM1", "0PPM2",
    )
    val keyNamesC = arrayOf(
        "2A", "2B", "2C", "2D", "3E", "4G", "4H", "1X1", "1Y1", "1X2", "1Y2", "0AUX1",
    )
    val keyNamesD = arrayOf(
        "1X1", "1Y1", "1X2", "1Y2", "3SW1", "4AUX1", "2L1", "2L2", "2R1", "2R2", "2STOP",
        "2H", "2LIGHT", "2PUMP", "2B1", "2B2",
    )
    val keyNamesE = arrayOf(
        "1X1", "1Y1", "1X2", "1Y2", "3G-S", "4X3", "2L1", "2L2", "2R1", "2R2", "2STOP",
        "2HOME", "2CAMERA", "2PUMP", "2B1", "2B2",
    )
    val keyNamesF = arrayOf(
        "2A", "2B", "2C", "2D", "3E", "3F", "4G", "4H"
    )

    /**
     * Null until channel settings are read, and replaced by a new array on each successful read.
     */
    var keys: Array<String>? = null

    /**
     * Delay in milliseconds between ChannelKeyPoller requests.
     */
    val pollIntervalMs: Long = 250L

    /**
     * Delay in milliseconds between SignalQualityPoller requests.
     */
    val timeoutMs: Long = 3000L

    val helper: ValueDispatcher = ValueDispatcher(1)

    /**
     * writeData and the connect-success handler in CommCallback do nothing while this is null.
     */
    var pipeline: Pipeline? = null

    val commListener: CommCallback = CommCallback(this)

    val connectionListener: ListenerAdapter = ListenerAdapter(1, this)

    val messageQueue: ZipLookupResult = ZipLookupResult(12)

    override fun initialize(app: Application) {
        // The SDK is initialized before the connect request is made.
        RCSDKManager.initSDK(app, DispatchHolder(10, this))
        // 连接Custom遥控器
        RCSDKManager.connectToRC()
    }

    override fun start() {
        KeyManager.get(
            RemoteControllerKey.KeyControlMode,
            RemoteControllerCallback(2, this)
        )
        // KeyChannelCallback also calls loadChannelSettings to retry after a failure.
        loadChannelSettings()
    }

    fun loadChannelSettings() {
        // H12 reads its own channel-settings key through a RemoteControllerCallback. Every other
        // type goes through KeyChannelCallback, which turns mapping numbers into names.
        val type = RCSDKManager.getDeviceType()
        /* H12 通过 keyH12ChannelSettings 获取 key 的 mapping，
        其它设备先获取 mapping 再转换为对应的 key */
        when (type) {
            DeviceType.H12 -> {
                KeyManager.get(RemoteControllerKey.KeyH12ChannelSettings, RemoteControllerCallback(0, this))
            }

            else -> {
                KeyManager.get(
                    RemoteControllerKey.KeyChannelSettings,
                    KeyChannelCallback(type, this)
                )
            }
        }
    }

    override fun sendCommand(tag: String, value: String) {
        // Tags other than "type" and "pair" are ignored.
        if (tag == "type") {
            // Unrecognized values return without sending anything, and "cn" selects USA_R.
            val controlMode: ControlMode = when (value) {
                "unknown" -> ControlMode.UNKNOWN
                "cn" -> ControlMode.USA_R
                "jp" -> ControlMode.JP
                "us" -> ControlMode.USA
                else -> return
            }
            KeyManager.set(
                RemoteControllerKey.KeyControlMode,
                controlMode,
                LoggingCompletionCallback(1)
            )
        } else if (tag == "pair") {
            // 请求配对
            KeyManager.action(RemoteControllerKey.KeyRequestPairing, CallbackAdapter(3, this))
        }
    }

    override fun addMessage(message: QueuedMessage) {
        (messageQueue.items as ConcurrentLinkedDeque<QueuedMessage>).addFirst(message)
    }

    override fun writeData(data: ByteArray) {
        // The data is dropped when no pipeline is set.
        pipeline?.writeData(data)
    }
}
