package com.galbedex.rcsdk.common.payload;

/**
 * The deliveries of the AI-camera messages of C12AI (its message listener, C12AIMsgListener) to one registered listener, under the compiled
 * name of that listener that PayloadAiCamTask and PayloadTrackTask (mode 0) call. They run on the
 * callback thread (TaskDispatcher), one task per listener.
 */
public class C12AI$1 {

    C12AI$1() {
    }

    /** One precise-landing message, arguments in the order the listener takes them. */
    public static void dispatchPreciseLanding(SkyAiCamMsgListener listener, int dataCmd, int num,
                                              int area1X, int area1Y, int yaw1, int area2X, int area2Y,
                                              int yaw2, int area3X, int area3Y, int yaw3, int area4X,
                                              int area4Y, int yaw4) {
        listener.onSkyAiCamPreciseLanding(dataCmd, num, area1X, area1Y, yaw1, area2X, area2Y, yaw2,
                area3X, area3Y, yaw3, area4X, area4Y, yaw4);
    }

    /** One tracking-target message, arguments in the order the listener takes them. */
    public static void dispatchTarget(SkyAiCamMsgListener listener, TrackStatus flag,
                                      VideoStreamType videoType, int qua, int x0, int y0, int x1, int y1,
                                      int gimbalRow, int gimbalPitch, int gimbalYaw, int rawX0, int rawY0,
                                      int rawX1, int rawY1, int telemeter) {
        listener.onSkyAiCamTarget(flag, videoType, qua, x0, y0, x1, y1, gimbalRow, gimbalPitch,
                gimbalYaw, rawX0, rawY0, rawX1, rawY1, telemeter);
    }
}
