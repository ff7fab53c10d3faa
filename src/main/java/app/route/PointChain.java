package app.route;

import java.util.ArrayList;

/**
 * One run of points; order is the version number it was created with.
 */
public final class PointChain {
    public final boolean closed;
    public final ArrayList points;
    public final int order;

    public PointChain(int order, ArrayList points, boolean closed) {
        this.closed = closed;
        this.points = points;
        this.order = order;
    }

    /** The chain's number, under the name the track drawing keys its lines by ("track" + id). */
    public int getId() {
        return order;
    }
}
