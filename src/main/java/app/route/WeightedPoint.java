/*
 * Immutable x and y coordinates, tied to the segment they belong to.
 */
package app.route;

import app.geometry.Segment;

public final class WeightedPoint {
    public final double x;
    public final double y;
    public final Segment anchor;

    public WeightedPoint(double x, double y, Segment anchor) {
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }
}
