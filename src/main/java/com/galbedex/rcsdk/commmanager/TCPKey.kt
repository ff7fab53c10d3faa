package com.galbedex.rcsdk.commmanager

class TCPKey(val serverIp: String, val serverPort: Int, val isPing: Boolean, val connectInAfterPing: Boolean) : CommKey{
    override fun getKey(): String = serverIp+":"+serverPort
    /**
     * There is no filter, so nothing is narrowed by it.
     */
    override fun getFilter(): String? = null
}
