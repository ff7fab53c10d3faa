/*
 * Holds build-flavor name constants and an optional set of camera undistortion parameters, which
 * toString includes.
 */
package com.selrevio.imagetransmission.config

import com.selrevio.imagetransmission.contract.protocol.camera.CameraInfo

class Config {
    companion object {
        const val FLAVOR_DEBUG = "debug"
        const val FLAVOR_RELEASE = "release"
        const val FLAVOR_SDK = "sdk"
    }

    var cameraUnDistortParameters: CameraInfo.CameraUnDistortParameters? = null

    override fun toString(): String {
        return "Config(cameraUnDistortParameters=$cameraUnDistortParameters)"
    }
}
