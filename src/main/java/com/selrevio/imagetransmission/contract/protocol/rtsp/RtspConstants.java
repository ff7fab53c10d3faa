package com.selrevio.imagetransmission.contract.protocol.rtsp;

public class RtspConstants {
    public final static String VICE_TCP_VIDEO_URL = "192.168.144.11:37256";
    public final static String SUB_TCP_VIDEO_URL = "192.168.144.26:37256";
    public static final String FPV_4K_TCP_VIDEO_URL = "192.168.144.70:37256";
    public static final String AI_TRACK_TCP_VIDEO_URL = "192.168.144.60:37256";
    public static final String AP_USB_TCP_VIDEO_URL = "192.168.42.1:37256";
    public static final String SUB_TCP_VIDEO_URL_VICE = "192.168.144.26:37255";
    public static final String AP_USB_RC_HOST = "192.168.42.1";
    /**
     * Built from AP_USB_RC_HOST, so changing that host also changes this URL.
     */
    public static final String AP_USB_RC_URL = AP_USB_RC_HOST + ":5864";
    public static final String VICE_RC_URL = "192.168.144.13:5864";
    public static final int RECONNECT_INTERVAL = 1000;
    public static final String DEFAULT_RTSP_VIDEO_URL1 = "rtsp://192.168.144.25:8554/main.264";
    public static final String DEFAULT_RTSP_VIDEO_URL2 = "rtsp://192.168.144.25:8554/second.264";
    public static final String DEFAULT_RTSP_VIDEO_URL3 = "rtsp://192.168.144.25:8554/profile0";
    public static final String DEFAULT_RTSP_VIDEO_URL4 = "rtsp://192.168.144.25:8554/profile1";
    public static final String DEFAULT_RTSP_VIDEO_URL5 = "rtsp://192.168.144.25:8554/ch01.264";
    public static final String DEFAULT_TCP_VIDEO_URL = "192.168.144.25:37256";
    public static final String DEFAULT_TCP_VIDEO_URL_VICE = "192.168.144.25:37255";
    public static final String URL_REGEX = "rtsp://(\\S+.)+(:\\d+)*/*";

    public static final String RTSP_VERSION = "RTSP/1.0";
    public static final String DEFAULT_RC_URL = "192.168.144.12:5864";
    public static final int RECONNECT_DELAY = 1000;

    public static final String CAMERA_UDP_UBOOT_IP = "192.168.144.25";
    public static final int CAMERA_UDP_TARGET_PORT = 37261;
    /**
     * Same value as CAMERA_UDP_TARGET_PORT, so the local and remote UDP ports match.
     */
    public static final int CAMERA_UDP_SOURCE_PORT = 37261;
    public static final int CAMERA_INDEX_FIRST = 1;
    public static final int CAMERA_INDEX_SECOND = 2;

}
