/*
 * Describes a UDP link keyed by its local bind port and picks a read filter from the remote
 * address according to two flags. The texts are built once at construction.
 */
package com.galbedex.rcsdk.commmanager

class UDPKey(val bindPort: Int, val remoteIp: String, val remotePort: Int, private val filterReadDataIp :Boolean = true, private val filterReadDataPort :Boolean = false) :
    CommKey {

    private val bindPortText = bindPort.toString()
    private val remoteIpText = remoteIp
    private val remotePortText = remotePort.toString()
    private val remoteAddress = "$remoteIp:$remotePort"
    override fun getKey(): String = bindPortText
    override fun getFilter(): String? = when {
            filterReadDataIp && filterReadDataPort -> remoteAddress
            filterReadDataIp -> remoteIpText
            filterReadDataPort -> remotePortText
            else -> null
        }

    override fun toString(): String {
        return "UDPKey(bindPort=$bindPort, remoteIp='$remoteIp', remotePort=$remotePort)"
    }
}
