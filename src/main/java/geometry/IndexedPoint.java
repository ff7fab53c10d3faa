/*
 * CurvePoint that also carries an integer index alongside the coordinates it copies from another
 * point.
 */
package geometry;

import app.geometry.CurvePoint;

public final class IndexedPoint extends CurvePoint {
    public final int index;

    public IndexedPoint(CurvePoint point, int index) {
        super(point.x, point.y);
        this.index = index;
    }
}
