/*
 * Mutable set of video stream parameters with value equality. equals, hashCode and toString cover
 * the same seven fields, so two blocks with equal fields hash alike. streamType starts at 1, mime
 * starts empty, and the numeric fields start at 0.
 */
package stream;

import text.CharRepeater;

import java.util.Objects;

public final class ParamBlock {
    public int encodeType;
    public String mime = "";
    public int videoBitrate;
    public int videoFrameRate;
    public int resolutionWidth;
    public int resolutionHeight;
    public int streamType = 1;

    @Override
    public final boolean equals(Object object) {
        boolean flag;
        if (this == object) {
            flag = true;
        } else if (object == null || ParamBlock.class != object.getClass()) {
            flag = false;
        } else {
            ParamBlock param = (ParamBlock) object;
            // Objects.equals lets two null mime values compare equal without throwing.
            flag = this.streamType == param.streamType && this.encodeType == param.encodeType && this.videoBitrate == param.videoBitrate && this.videoFrameRate == param.videoFrameRate && this.resolutionWidth == param.resolutionWidth && this.resolutionHeight == param.resolutionHeight && Objects.equals(this.mime, param.mime);
        }
        return flag;
    }

    public final int hashCode() {
        // Hashes the same fields that equals compares, which keeps the two consistent.
        return Objects.hash(this.streamType, this.encodeType, this.mime, this.videoBitrate, this.videoFrameRate, this.resolutionWidth, this.resolutionHeight);
    }

    public final String toString() {
        // The text uses the labels "StreamParameters" and m-prefixed field names, not the field
        // names of this class.
        StringBuilder sb = new StringBuilder("StreamParameters{mStreamType=").append(this.streamType).append(", encodeType=").append(this.encodeType).append(", mMime='").append(this.mime).append('\'').append(", mVideoBitrate=").append(this.videoBitrate).append(", mVideoFrameRate=").append(this.videoFrameRate).append(", mResolutionWidth=").append(this.resolutionWidth).append(", mResolutionHeight=");
        return CharRepeater.finish(sb, this.resolutionHeight, '}');
    }
}
