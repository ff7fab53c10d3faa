/*
 * Immutable pairing of a list of curve points with a length; the list reference is kept as given,
 * not copied.
 */
package app.route;

import app.geometry.CurvePoint;

import java.util.List;

public final class WeightedPath {
    public final double length;

    public final List<CurvePoint> points;

    public WeightedPath(List<CurvePoint> points, double length) {
        this.length = length;
        this.points = points;
    }
}
