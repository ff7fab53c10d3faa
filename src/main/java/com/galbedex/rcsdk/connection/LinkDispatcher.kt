/*
 * Fans incoming link data out to every handler that lists the given LinkType, first on connected
 * RC devices, then on airlink devices. Each matching handler gets the whole array and its size.
 */
package com.galbedex.rcsdk.connection

import com.galbedex.rcsdk.SDKManagerCallBack
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.link2.LinkType

abstract class LinkDispatcher : DeviceConnection {
    override var callback: SDKManagerCallBack? = null

    fun dispatch(linkType: LinkType, data: ByteArray) {
        // dispatch to RcDevice handlers
        val connectedRc = DeviceManager.rcDevices()
        if (connectedRc != null) {
            for (rc in connectedRc) {
                val handler = rc.linkHandler()
                for (type in handler.linkTypes()) {
                    if (type == linkType) {
                        handler.handle(type, data, data.size)
                    }
                }
            }
        }
        // dispatch to airlink devices
        for (airlink in DeviceManager.airlinkDevices()) {
            for (type in airlink.linkHandler().linkTypes()) {
                if (type == linkType) {
                    airlink.linkHandler().handle(type, data, data.size)
                }
            }
        }
    }
}
