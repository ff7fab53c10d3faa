package app.route;

import app.geometry.CurvePoint;

/**
 * A route point with the route node number (nodeIndex) set after creation.
 */
public final class SweepPoint extends CurvePoint {
    public int nodeIndex;

    public SweepPoint(double x, double y) {
        super(x, y);
    }
}
