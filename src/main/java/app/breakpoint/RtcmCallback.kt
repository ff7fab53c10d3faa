package app.breakpoint

import android.content.IntentFilter
import android.util.Log
import app.ntrip.NtripThread
import app.ntrip.TaskBase
import com.melvelia.sdk.core.CapInfo
import com.melvelia.sdk.core.IRtcmSDKCallback
import com.melvelia.sdk.core.RtcmSDKManager
import config.ConnectionConfig
import holder.CallbackHolder
import com.galbedex.rcsdk.log.Logger
import app.common.LazyFactory
import runner.StatusRunner
import sdk.AuthParams
import sdk.SdkConfig
import app.config.ServiceConfig

/**
 * Implements Qianxun SDK RTCM callback interface
 */
class RtcmCallback(
    view: Int,
    node: ServiceConfig,
    field: String,
    mount: String,
    method: String,
    bounds: String) : TaskBase(node), IRtcmSDKCallback {

    var workerThread: NtripThread? = null
    var lastData: String? = null
    private var sdkReleased = false

    /**
     * Mode 1 selects connection mode 1, every other value mode 2; the SDK must be initialised
     * before auth is called.
     */
    init {
        val config = ConnectionConfig(4)
        config.mode = if (view != 1) {
            2
        } else {
            1
        }
        config.host = field
        config.mount = mount
        config.user = method
        config.password = bounds
        val authParams = AuthParams()
        authParams.config = config
        val callbackHolder = CallbackHolder()
        callbackHolder.params = authParams
        callbackHolder.callback = this
        val sdkConfig = SdkConfig()
        sdkConfig.callback = callbackHolder
        RtcmSDKManager.getInstance().init(sdkConfig)
        RtcmSDKManager.getInstance().auth()
        lastData = ""
    }

    /**
     * Synchronized so concurrent closes stop the worker and clean up the SDK only once; with no
     * worker it only cleans up the SDK.
     */
    override fun close() {
        synchronized(this) {
            if (workerThread != null) {
                workerThread!!.running = false
                workerThread!!.interrupt()
                workerThread = null
            }
            if (!sdkReleased) {
                sdkReleased = true
                RtcmSDKManager.getInstance().cleanup()
            }
        }
    }

    /**
     * 201 signals successful auth; capList is then assumed non-null. Any other code reports -1000
     * and closes. Like the start after a successful auth, the close runs on a thread of its own:
     * this callback comes on the SDK's worker, which must be free to run the cleanup close waits for.
     */
    override fun onAuth(statusCode: Int, capList: List<CapInfo>?) {
        Log.d("jdoe", "qx auth: $statusCode")
        Logger.log("qx auth: $statusCode")
        if (statusCode == 201) {
            Log.d("jdoe", "qx auth successfully")
            var cap = capList!!.iterator()
            while (cap.hasNext()) {
                val capInfo = cap.next()
                Log.d("jdoe", "qx cap: $capInfo")
            }
            Thread(StatusRunner(8)).start()
            return
        }
        (listener as ServiceConfig).updateConnectionStatus(-1000)
        Thread { close() }.start()
    }

    /**
     * Null payloads are logged and dropped.
     */
    override fun onData(statusCode: Int, b: ByteArray?) {
        Log.d("jdoe", "rtcm: $statusCode, ${b?.size}")
        if (b != null) {
            onRtcmData(b)
            return
        }
        return
    }

    /**
     * 101 signals a successful start, which reports status 0 and starts the worker thread;
     * otherwise -1000 is reported and the connection closed, off the SDK's worker as in onAuth.
     */
    override fun onStart(statusCode: Int, message: Int) {
        Log.d("jdoe", "qx start: $statusCode, $message")
        val node = listener as ServiceConfig
        if (statusCode == 101) {
            Log.d("jdoe", "qx start successfully")
            Logger.log("qx start: $statusCode")
            node.updateConnectionStatus(0)
            val thread = NtripThread(this, 1)
            workerThread = thread
            thread.start()
            return
        }
        node.updateConnectionStatus(-1000)
        Thread { close() }.start()
    }

    // Members of the shared base that this client does not support.
    override fun createFilter(): IntentFilter = throw UnsupportedOperationException()

    override fun prepare() = throw UnsupportedOperationException()

    override fun nextRange(current: Int): IntArray? = throw UnsupportedOperationException()

    override fun previousRange(current: Int): IntArray? = throw UnsupportedOperationException()

    override val state: Int
        get() = throw UnsupportedOperationException()

    override fun onStatus(statusCode: Int) {
        (listener as ServiceConfig).updateConnectionStatus(statusCode)
        Log.d("jdoe", "qx status: $statusCode")
        Logger.log("qx status: $statusCode")
    }

    /**
     * Keeps only the latest formatted position, replacing the previous one.
     */
    override fun updatePosition(a: Double, b: Double, c: Double, d: Int, e: Int) {
        lastData = LazyFactory.format(a, b, c, d, e)
    }

}
