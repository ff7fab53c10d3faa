package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.link2.LinkHandler

/** A remote-controller side device whose link handler receives frames of its link types. */
interface RcDevice {
    fun linkHandler(): LinkHandler

    fun getLinkHandler(): LinkHandler = linkHandler()
}
