/*
 * Forwards each change of one network to NativeBridge.updateInternetState for its bridge, with
 * true or false for the internet state.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.block.NativeBridge

/** Network callback of a kind 16 bridge: each change updates the bridge's internet state. */
class NetworkStateCallback(@JvmField val bridge: NativeBridge) : ConnectivityManager.NetworkCallback() {
    /**
     * A network that becomes available is reported as having internet; a later capability change
     * may correct this.
     */
    override fun onAvailable(network: Network) {
        NativeBridge.updateInternetState(bridge, network, true)
    }

    override fun onLost(network: Network) {
        NativeBridge.updateInternetState(bridge, network, false)
    }

    /**
     * Reports true only while the network has the internet capability.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        NativeBridge.updateInternetState(
            bridge, network, networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        )
    }
}
