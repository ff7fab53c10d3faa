package util;

/**
 * Tells the two kinds of video address apart: "rtsp://host:port/path" is played by the RTSP
 * client; "tcp://host:port" or a bare "host:port" (the camera's TCP stream, e.g.
 * 192.168.144.25:37256) by the TCP client.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static boolean isTcpUrl(String url) {
        if (url == null) return false;
        String u = url.trim();
        if (u.regionMatches(true, 0, "tcp://", 0, 6)) return true;
        if (u.contains("://")) return false;
        int colon = u.lastIndexOf(':');
        if (colon <= 0 || colon == u.length() - 1) return false;
        for (int i = colon + 1; i < u.length(); i++) {
            if (!Character.isDigit(u.charAt(i))) return false;
        }
        return true;
    }
}
