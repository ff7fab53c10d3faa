/*
 * Keys a local socket link as "bindAddress:connectAddress", with no read filter.
 */
package com.galbedex.rcsdk.commmanager

class LocalSocketKey(
    val bindAddress: String,
    val connectAddress: String,
) : CommKey {
    override fun getKey(): String {
        return "$bindAddress:$connectAddress"
    }

    override fun getFilter(): String? {
        return null
    }
}
