package app.rc

import app.video.PermissionRequest
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.internal.InternalKey
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.key.RemoteControllerKey
import com.galbedex.rcsdk.key.info.KeyInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The remote controller link DispatchHolder's onRcConnected wires once the RC SDK reports a
 * connection: the PermissionRequest that gave itself as the SDK callback's target (its pipeline
 * and commListener keep their names). The members below are its listeners under the names
 * onRcConnected reads: signal quality goes to its rssi dispatcher (helper), stick channels to its
 * key listener (connectionListener), either pushed by a key listener or polled here.
 */
typealias RcController = PermissionRequest

/** Signal quality listener: publishes each value as the "rssi" state. */
val RcController.signalListener: KeyListener<Any?> get() = helper

/** Stick/switch channel listener: passes the values out under the channel mapping's key names. */
val RcController.channelsListener: KeyListener<Any?> get() = connectionListener

/** Polls the get-only signal quality key once a second, for controllers that cannot push it. */
suspend fun RcController.watchSignalQuality() {
    while (true) {
        val quality = read(AirLinkKey.keyH12SignalQuality)
        if (quality != null) helper.onValueChange(null, quality)
        delay(1000L)
    }
}

/** Polls the channel values for controllers without the pushed H16 channel key. */
suspend fun RcController.watchChannels() {
    while (true) {
        val values = read(RemoteControllerKey.KeyChannels)
        if (values != null) connectionListener.onValueChange(null, values)
        delay(200L)
    }
}

/**
 * Called once the RC SDK reports the RC linked and the pipelines are made: the controller's own start
 * reads the RC's stick mode and its channel settings, which give the key table its key names (the
 * link state itself is reported by the pipeline's commListener, CommCallback). When the SDK connects
 * the air link only (InternalKey.onlyConnect), the RC's own serial link is only marked usable and
 * drops what is sent to it: no RC is linked to read, so there is nothing to start.
 */
fun RcController.onPipelinesReady() {
    if (InternalKey.onlyConnect != InternalKey.ONLY_CONNECT_AIRLINK) start()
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
