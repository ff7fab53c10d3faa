/*
 * Extends CameraListener with a runtime-retained CameraResolution marker and the integer
 * resolution codes 0 to 4, which SYSDKCameraManager.setResolution turns into pixel sizes.
 */
package com.selrevio.imagetransmission.camera

import app.camera.CameraListener

/**
 * Camera listener.
 * Can listen camera's parameters changes.
 *
 */
interface CameraManagerInterface : CameraListener {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CameraResolution

    companion object {
        const val CAMERA_RESOLUTION_SD = 0 // 640*480
        const val CAMERA_RESOLUTION_HD = 1 // 1280*720
        const val CAMERA_RESOLUTION_FHD = 2 // 1920*1080
        const val CAMERA_RESOLUTION_2K = 3 // 2560*1440
        const val CAMERA_RESOLUTION_4K = 4 // 3840*2160
    }
}
