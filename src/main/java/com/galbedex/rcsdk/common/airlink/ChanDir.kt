package com.galbedex.rcsdk.common.airlink

/** Link direction a radio channel setting applies to (AR8030 chan_dir 0/1). */
enum class ChanDir(val value: Int) {
    /** Ground to sky. */
    UPLINK(0),

    /** Sky to ground. */
    DOWNLINK(1)
}
