/*
 * Reads signal JSON from RC2 and stores rcSignal as text, or "0" when connect is false. Malformed
 * input is ignored and keeps the last value.
 */
package com.galbedex.rcsdk.link2

import org.json.JSONObject

/**
 * 获取rc2的信号
 */
class Rc2SignalLink : BaseHandler() {
    init {
        // Readers see "0" before any report arrives.
        setReceiveData("0".toByteArray())
    }


    override fun send(data: ByteArray) {
        //do nothing
    }

    override fun getLinkTypes(): Array<LinkType> {
        return arrayOf(LinkType.RC2)
    }

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
        try {
            val json = JSONObject(String(receiveData))
            // connect is read as a string, and only "true", in any case, counts as connected.
            val connect = json.getString("connect").toBoolean()
            val rcSignal = json.getInt("rcSignal")
            if (connect) {
                setReceiveData(rcSignal.toString().toByteArray())
                notifySuccess()
            } else {
                setReceiveData("0".toByteArray())
                notifySuccess()
            }
        } catch (ignored: Exception) {
        }
    }
}
