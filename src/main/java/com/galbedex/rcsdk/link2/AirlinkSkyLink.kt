/*
 * An RcHandler bound only to the AIRLINK_SKY link type.
 */
package com.galbedex.rcsdk.link2

/**
 *  空中链路数据传输方式
 */
class AirlinkSkyLink : RcHandler() {
    override fun getLinkTypes(): Array<LinkType> {
        return arrayOf(LinkType.AIRLINK_SKY)
    }
}
