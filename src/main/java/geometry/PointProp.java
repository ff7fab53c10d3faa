/*
 * Value object for a point's index, side tag, convex flag and a mutable cross value. equals and
 * hashCode both use all four fields, and toString prints them in declaration order.
 */
package geometry;

import app.fling.LogHelper;
import text.CharRepeater;

public final class PointProp {
    public final Tag side;
    /**
     * Part of equals and hashCode, so changing it after a PointProp is put into a hash-based
     * collection changes its hash.
     */
    public int cross;
    public final boolean convex;
    public final int index;

    public PointProp(int index, Tag side, boolean convex, int cross) {
        this.index = index;
        this.side = side;
        this.convex = convex;
        this.cross = cross;
    }

    public boolean equals(Object object) {
        boolean result;
        if (this != object) {
            if (object instanceof PointProp) {
                PointProp other = (PointProp) object;
                // side is compared by identity, not with equals.
                if (this.index == other.index && this.side == other.side && this.convex == other.convex && this.cross == other.cross) {
                    result = true;
                    return result;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public int hashCode() {
        // The hash folds index and side with factor 31, passes the result and convex to
        // LogHelper.hashWithBoolean, and adds the hash of cross; a null side throws here.
        return Integer.hashCode(this.cross) + LogHelper.hashWithBoolean((Integer.hashCode(this.index) * 31 + this.side.hashCode()) * 31, 31, this.convex);
    }

    public String toString() {
        return CharRepeater.finish(new StringBuilder("PointProp(index=").append(this.index).append(", side=").append(this.side).append(", convex=").append(this.convex).append(", cross="), this.cross, ')');
    }
}
