package com.galbedex.rcsdk.common.payload

/** How the gimbal is mounted: hanging below or inverted. */
enum class GimbalAssemblyMode {
    HOISTING, INVERSION
}
