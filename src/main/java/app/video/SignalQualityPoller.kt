/*
 * Requests signal quality through KeyManager again and again with one shared callback, waiting the
 * owner's timeoutMs (3000 ms) between requests until the coroutine is cancelled.
 */
package app.video

import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.key.AirLinkKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SignalQualityPoller(private val owner: PermissionRequest) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val callback = RemoteControllerCallback(3, owner)
        while (true) {
            KeyManager.get(AirLinkKey.keyH12SignalQuality, callback)
            delay(owner.timeoutMs)
        }
    }
}
