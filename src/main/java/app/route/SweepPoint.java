package app.route;

import app.geometry.CurvePoint;

/**
 * A curve point with a mutable rank set after creation.
 */
public final class SweepPoint extends CurvePoint {
    public int rank;

    public SweepPoint(double x, double y) {
        super(x, y);
    }
}
