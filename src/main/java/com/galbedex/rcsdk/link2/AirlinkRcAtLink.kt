/*
 * Runs AtCommandLink's AT command exchange on the AIRLINK_RC link instead.
 */
package com.galbedex.rcsdk.link2

/**
 * 基于空中链路的AT命令传输
 */
class AirlinkRcAtLink : AtCommandLink() {

    override fun getLinkTypes(): Array<LinkType> {
        return arrayOf(LinkType.AIRLINK_RC)
    }

}
