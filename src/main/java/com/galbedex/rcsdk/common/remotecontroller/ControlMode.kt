package com.galbedex.rcsdk.common.remotecontroller

/** Stick mode of the remote controller (USA = mode 2, JP = mode 1, _R = reversed). */
enum class ControlMode {
    USA, JP, USA_R, JP_R, UNKNOWN
}
