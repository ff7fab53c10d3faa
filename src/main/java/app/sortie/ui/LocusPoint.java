package app.sortie.ui;

public final class LocusPoint extends app.geo.LatLng2 {
    public final float accuracy;
    public final long timestamp;

    /**
     * Accuracy and timestamp are stored as given, with no range check.
     */
    public LocusPoint(double lat, double lng, float accuracy, long timestamp) {
        super(lat, lng);
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }
}
