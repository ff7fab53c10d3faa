/*
 * Mutable holder for one RTP payload mapping; toString prints all four fields under m-prefixed
 * labels.
 */
package rtsp;

public final class RtpMap {
    public String fieldName;
    public String mime;
    public int payloadType;
    public long sampleRate;

    @Override
    public final String toString() {
        return "RtpMap{mFieldName='" + fieldName + "', mPayloadType=" + payloadType + ", mMime='" + mime + "', mSampleRate=" + sampleRate + "}";
    }
}
