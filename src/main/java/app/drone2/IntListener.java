package app.drone2;

/**
 * Single-method callback that receives a new integer index when it changes.
 */
public interface IntListener {
    void onIndexChanged(int index);
}
