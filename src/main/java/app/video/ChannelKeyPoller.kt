/*
 * Requests the channel key from KeyManager again and again with one shared callback, waiting the
 * owner's pollIntervalMs (250 ms) between requests until the coroutine is cancelled.
 */
package app.video

import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.key.RemoteControllerKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ChannelKeyPoller(private val owner: PermissionRequest) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val callback = RemoteControllerCallback(1, owner)
        while (true) {
            KeyManager.get(RemoteControllerKey.KeyChannels, callback)
            delay(owner.pollIntervalMs)
        }
    }
}
