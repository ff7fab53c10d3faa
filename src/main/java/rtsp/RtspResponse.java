/*
 * Holds an RTSP response's status code and phrase, with patterns for finding media sections in SDP
 * text.
 */
package rtsp;

import base.StatementPool;

import app.ui.adapter.DispatchAdapter;

import app.fling.LogHelper;

import java.util.regex.Pattern;

public final class RtspResponse extends StatementPool {
    public int statusCode;
    public String mPhrase;

    static {
        Pattern.compile("(o=.+)");
    }

    /**
     * Matches an m= line, any lines after it, and ends on a run of a= lines.
     */
    public static final Pattern mediaPattern = Pattern.compile("m=.+\r\n(.+\r\n)*(a=.+\r\n)+");
    /**
     * [^m] stops the match before a following m= line, keeping it within the video section.
     */
    public static final Pattern videoPattern = Pattern.compile("m=video.+\r\n([^m].+\r\n)*a=.+\r\n");
    public static final Pattern audioPattern = Pattern.compile("m=audio.+\r\n(.+\r\n)+a=.+\r\n");

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RtspResponse{mCode=").append(this.statusCode).append(", mPhrase='")
                .append(this.mPhrase).append("', mRtspHead=").append((DispatchAdapter) this.headers).append(", mVersion='");
        return LogHelper.concat((String) this.version, "'}", builder);
    }

}
