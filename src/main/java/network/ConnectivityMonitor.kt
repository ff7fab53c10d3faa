package network

/** Watches whether any network offers internet; register and unregister around its use. */
interface ConnectivityMonitor {
    fun isInternetAvailable(): Boolean

    fun requestPermission()

    fun releasePermission()
}
