/*
 * Receives parsed AI camera messages from the C12AI controller and forwards each one to every
 * listener registered on that C12AI. Instead of calling a listener directly, it wraps the message
 * fields in a task and posts the task to TaskDispatcher. The listener list stays locked for the
 * whole posting loop, so concurrent add and remove calls wait until all tasks for that message
 * have been posted.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.codec.TaskDispatcher

internal class C12AIMsgListener(private val aiCam: C12AI) : SkyAiCamMsgListener {

    override fun onSkyAiCamPreciseLanding(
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
    ) {

        // This explicit lock is needed because a synchronized list locks only single calls, not
        // iteration. Without it, a concurrent add or remove could break the loop.
        synchronized(aiCam.listenerList) {
            for (listener in aiCam.listenerList) {
                TaskDispatcher.post(PayloadAiCamTask(listener, dataCmd, num, area1_x, area1_y, yaw1, area2_x, area2_y, yaw2, area3_x, area3_y, yaw3, area4_x, area4_y, yaw4, 0))
            }
        }

    }

    override fun onSkyAiCamTarget(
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
    ) {
        // Uses the same lock and loop as the landing message, so a listener registered during
        // posting receives either every task for this message or none of them.
        synchronized(aiCam.listenerList) {
            for (listener in aiCam.listenerList) {
                TaskDispatcher.post(PayloadTrackTask(listener, flag, videoType, qua, x0, y0, x1, y1, gimbalRow, gimbalPitch, gimbalYaw, rawX0, rawY0, rawX1, rawY1, telemeter, 0))
            }
        }


    }
}
