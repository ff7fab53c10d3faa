package app.map;

/**
 * Receives heading updates.
 */
public interface BearingListener {
    /**
     * Called with each new heading value.
     */
    void setHeading(float heading);
}
