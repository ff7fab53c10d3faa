/*
 * A receive-only handler on RC2 that stores every incoming frame whole as the result and reports
 * success. send ignores its data.
 */
package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.common.error.SkyException

/**
 * RC2数据传输方式
 */
class Rc2Link : BaseHandler() {

    override fun send(data: ByteArray) {
        //do nothing
    }

    override fun getLinkTypes(): Array<LinkType> {
        return arrayOf(LinkType.RC2)
    }

    override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
         try {
             setReceiveData(receiveData)
             notifySuccess()
         } catch (e:Exception) {
              // This is reached only if storing or notifying throws.
              notifyError(SkyException(0,e.toString()))
         }
    }
}
