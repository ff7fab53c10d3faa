/*
 * One immutable RTSP header name and value pair; the serializer writes each as a 'name: value'
 * line.
 */
package rtsp;

import app.fling.LogHelper;

public final class RtspHeader {
    public final String name;
    public final String v;

    public RtspHeader(final String name, final String v) {
        this.name = name;
        this.v = v;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Node{mName='").append(this.name).append("', mValue='");
        return LogHelper.concat(this.v, "'}", builder);
    }
}
