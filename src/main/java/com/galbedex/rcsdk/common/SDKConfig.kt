/*
 * Holds the socket addresses and buffer sizes. The socket buffer sizes start as null, while the
 * two read buffer sizes start at 1024 and 4096.
 */
package com.galbedex.rcsdk.common

class SDKConfig: Cloneable {

    var h30AirLinkSkyIP: String? = null
    var h30AirLinkRCIP: String? = null
    var h30AirLinkSkyMCUIP: String? = null

    var tcpSocketSendBufferSize: Int? = null
    var tcpSocketReceiveBufferSize: Int? = null
    var udpSocketSendBufferSize: Int? = null
    var udpSocketReceiveBufferSize: Int? = null

    var tcpReadBuffSize: Int = 1024
    var udpReadBuffSize: Int = 4096

    /**
     * Makes a shallow copy with Object.clone. Every field holds a String or an Int, so a copy
     * shares no mutable state with the original.
     */
    public override fun clone(): SDKConfig {
        return super.clone() as SDKConfig
    }
}
