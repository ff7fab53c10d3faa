/*
 * Lets the player reconnect only on a good enough signal: start subscribes a listener that stores
 * each reported AirLinkKey.keySignalQuality value, stop closes the gate and cancels the listener,
 * and execReConnect answers from the stored value.
 */
package com.galbedex.rcsdk.extensions

import com.galbedex.fpvplayer.ReConnectInterceptor
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.key.AirLinkKey

class H12ProFPVPlayerReConnectInterceptor : ReConnectInterceptor {
    private val RECONNECT_SIGNAL_QUALITY = 50  // 重连阈值 低于此值 停止重连
    private var isStart = false
    private var currSignalQuality = 0

    private val listener = KeyListener<Int> { _, newValue ->
        currSignalQuality = newValue
    }

    override fun execReConnect(): Boolean {
        if (!isStart) return false
        // 50 allows a reconnect and 49 refuses; before any report the value is 0, so it refuses.
        return currSignalQuality >= RECONNECT_SIGNAL_QUALITY
    }

    fun start() {
        isStart = true
        KeyManager.listen(AirLinkKey.keySignalQuality, listener)
    }

    fun stop() {
        isStart = false
        KeyManager.cancelListen(listener)
    }

    companion object {
        /** The signal-quality listener's step: keeps the newly reported quality. */
        @JvmStatic
        fun if_(interceptor: H12ProFPVPlayerReConnectInterceptor, oldValue: Int?, newValue: Int?) {
            // Throws NullPointerException when newValue is null.
            interceptor.currSignalQuality = newValue!!
        }
    }
}
