/*
 * Immutable curve point at x, y that also carries an edge flag and a route node index.
 */
package app.route;

import app.geometry.CurvePoint;

public final class FlaggedPoint extends CurvePoint {
    public final boolean edge;
    public final int nodeIndex;

    public FlaggedPoint(double x, double y, boolean edge, int nodeIndex) {
        super(x, y);
        this.edge = edge;
        this.nodeIndex = nodeIndex;
    }
}
