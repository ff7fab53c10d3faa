/*
 * Mutable per-connection statistics record that holds byte and loss counts, a sequence number and
 * a frame size next to a fixed type and a name.
 */
package app.connect;

import text.CharRepeater;

import java.util.Objects;

/**
 * Information class for statistics data.
 */
public final class ConnAttribute {

    public final int type;
    public String name;
    public long byteCount;
    public long lossCount;
    public int seq;
    public int frameSize;

    public ConnAttribute(int type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ConnAttribute)) {
            return false;
        } else {
            ConnAttribute attribute = (ConnAttribute) other;
            // The counters are left out of equality, so two records with the same type and name
            // are equal whatever their counts; hashCode hashes the same pair to stay consistent.
            return this.type == attribute.type && Objects.equals(this.name, attribute.name);
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.type, this.name});
    }

    @Override
    public final String toString() {
        return CharRepeater.appendAndBuild(new StringBuilder("ConnAttribute{mType=").append(this.type).append(", mName='").append(this.name)
                .append("', mByteCount=").append(this.byteCount).append(", mLossCount=").append(this.lossCount).append(", mSeq=")
                .append(this.seq).append(", mFrameSize="), this.frameSize, '}');
    }
}
