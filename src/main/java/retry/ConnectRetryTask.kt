package retry

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.commmanager.CommKey
import com.galbedex.rcsdk.commmanager.CommManager
import com.galbedex.rcsdk.link.CommPort
import pairs.Pair2
import kotlin.jvm.internal.Ref

/**
 * Reconnect queued by CommManager's connection callback on its event queue: mode 0 after a
 * disconnect (waits the connect delay), any other mode after a failed connect (waits the retry
 * delay). The retry does nothing once every listener of the key has been removed.
 */
class ConnectRetryTask<Key : CommKey, Comm : CommPort>(
    private val manager: CommManager<Key, Comm>,
    private val key: String,
    private val commRef: Ref.ObjectRef<Comm>,
    private val callback: CommManager.CommCallback<Key, Comm>,
    private val listRef: Ref.ObjectRef<MutableList<Pair2<Key, CommListener>>>,
    private val commKey: Key,
    private val mode: Int
) : Runnable {

    override fun run() {
        try {
            if (mode == 0) {
                CommManager.CommCallback.retryConnectAfterDisconnect(manager, key, commRef, callback, listRef, commKey)
            } else {
                CommManager.CommCallback.retryConnectAfterFail(manager, key, commRef, callback, listRef, commKey)
            }
        } catch (_: InterruptedException) {
        }
    }
}
