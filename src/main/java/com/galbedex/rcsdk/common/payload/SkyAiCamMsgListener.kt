/*
 * Listener called back by the static dispatch helpers of C12AI$1 and CommonAICamera$1, which pass
 * each argument in the order declared here, on the callback thread.
 */
package com.galbedex.rcsdk.common.payload

/** Messages of the AI camera: precise-landing areas (up to four) and the tracked target. */
interface SkyAiCamMsgListener {
    /**
     * Each area's fields come as an x, y, yaw triple, numbered 1 to 4.
     */
    fun onSkyAiCamPreciseLanding(
        dataCmd: Int,
        num: Int,
        area1_x: Int,
        area1_y: Int,
        yaw1: Int,
        area2_x: Int,
        area2_y: Int,
        yaw2: Int,
        area3_x: Int,
        area3_y: Int,
        yaw3: Int,
        area4_x: Int,
        area4_y: Int,
        yaw4: Int
    )

    /**
     * Receives the tracking state and video stream type together with the coordinates, gimbal
     * angles and telemeter value.
     */
    fun onSkyAiCamTarget(
        flag: TrackStatus,
        videoType: VideoStreamType,
        qua: Int,
        x0: Int,
        y0: Int,
        x1: Int,
        y1: Int,
        gimbalRow: Int,
        gimbalPitch: Int,
        gimbalYaw: Int,
        rawX0: Int,
        rawY0: Int,
        rawX1: Int,
        rawY1: Int,
        telemeter: Int
    )
}
