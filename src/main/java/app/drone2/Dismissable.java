package app.drone2;

/**
 * Single callback method, onDismiss, for objects told they were dismissed.
 */
public interface Dismissable {
    void onDismiss();
}
