package app.sortie.ui;

public final class LocusPoint extends app.geo.LatLng2 {
    public final float heading;
    public final long timestamp;

    /**
     * Heading and timestamp are stored as given, with no range check.
     */
    public LocusPoint(double lat, double lng, float heading, long timestamp) {
        super(lat, lng);
        this.heading = heading;
        this.timestamp = timestamp;
    }
}
