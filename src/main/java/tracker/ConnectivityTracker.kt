package tracker

import network.ConnectivityMonitor
import java.lang.ref.WeakReference

/**
 * Listener of a connectivity bridge: holds the loader it reports to weakly, and the last
 * internet state. Once the loader is gone, [stop] unregisters the [monitor].
 */
class ConnectivityTracker(loader: Any?, @JvmField val monitor: ConnectivityMonitor?) {
    @JvmField
    val loaderRef = WeakReference(loader)

    @Volatile
    @JvmField
    var online = false

    fun stop() {
        monitor?.releasePermission()
    }
}
