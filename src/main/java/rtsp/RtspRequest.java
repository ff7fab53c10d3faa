/*
 * An RTSP request line's method and URI; headers and version come from StatementPool.
 */
package rtsp;

import base.StatementPool;

import app.ui.adapter.DispatchAdapter;

import app.fling.LogHelper;

public final class RtspRequest extends StatementPool {
    public final String method, uri;

    public RtspRequest(String method, String uri) {
        this.method = method;
        this.uri = uri;
    }

    @Override
    public final String toString() {
        // toString assumes headers is a DispatchAdapter and version a String; other types throw
        // ClassCastException.
        StringBuilder builder = new StringBuilder("RtspRequest{mMethod='").append(method).append("', mUri='")
                .append(uri).append("', mRtspHead=").append((DispatchAdapter) headers).append(", mVersion='");
        return LogHelper.concat((String) version, "'}", builder);
    }
}
