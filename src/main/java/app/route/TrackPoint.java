/*
 * A LatLng2 that PathTracker appends when a point keeps the forward chain's axis and closed state.
 */
package app.route;

import app.geo.LatLng2;

public final class TrackPoint extends LatLng2 {
    public TrackPoint(double x, double y, boolean closed) {
        super(x, y);
    }
}
