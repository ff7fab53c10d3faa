/*
 * Latitude and longitude point with an added altitude and timestamp; the coordinates go to
 * LatLng2, the rest are kept here.
 */
package app.log2;

import app.geo.LatLng2;

public final class LocationPoint extends LatLng2 {

    public final float altitude;
    public final long timestamp;

    public LocationPoint(double latitude, double longitude, float altitude, long timestamp) {
        super(latitude, longitude);
        this.altitude = altitude;
        this.timestamp = timestamp;
    }
}
