package com.galbedex.rcsdk.common.payload

/** Gimbal heading behaviour. */
enum class GimbalControlMode {
    FOLLOW, LOCK_HEAD, FOLLOW_SWITCH
}
