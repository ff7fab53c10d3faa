/*
 * Holds a mutable IP and gateway as strings, each with a default.
 */
package com.galbedex.rcsdk.aicamera

data class NetConfig(
    var ip: String = "192.168.144.108",
    var gateway: String = "192.168.144.11"
) {
    override fun toString(): String {
        return "T31CoreNetConfig(ip=$ip, gateway=$gateway)"
    }
}
