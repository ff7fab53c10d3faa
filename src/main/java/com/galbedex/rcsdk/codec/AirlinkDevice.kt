package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.link2.LinkHandler

/** An air-link (radio module) device whose link handler receives frames of its link types. */
interface AirlinkDevice {
    fun linkHandler(): LinkHandler

    fun getLinkHandler(): LinkHandler = linkHandler()
}
