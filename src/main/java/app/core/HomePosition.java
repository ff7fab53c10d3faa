package app.core;

/**
 * The drone's home point, in degrees.
 */
public final class HomePosition {
    public final double latitude;
    public final double longitude;

    public HomePosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
