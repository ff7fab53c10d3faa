package com.galbedex.rcsdk.common

/**
 * Remote-controller product the SDK talks to. RC_B..RC_F are the channel-layout variants whose
 * key name tables the app keeps (KeyChannelCallback); RC_E, the layout with the X3 roller and the
 * CAMERA key, is the H12 Pro's. UNKNOWN is used before a type is chosen.
 */
enum class DeviceType {
    UNKNOWN,
    H12,
    H12Pro,
    H16,
    H20,
    H30,
    G12,
    G20,
    G30,
    RC_B,
    RC_C,
    RC_D,
    RC_F;

    companion object {
        @JvmField
        val RC_E = H12Pro
    }
}
