/*
 * Keys a link as "slot_port" (slot 1, port 2 gives "1_2"), with no read filter.
 */
package com.galbedex.rcsdk.commmanager

class AR8030CommKey(val slot: Int, val port: Int) : CommKey {
    override fun getKey(): String {
        return "${slot}_${port}"
    }

    override fun getFilter(): String? {
        return null
    }
}
