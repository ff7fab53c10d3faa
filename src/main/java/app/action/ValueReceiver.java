package app.action;

/**
 * Receives the int value of a {@link DispatchRunnable} of kind 0 when it runs.
 */
public interface ValueReceiver {
    void receive(int value);
}
