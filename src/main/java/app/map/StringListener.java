package app.map;

/**
 * An interface for receiving notification when a string is received.
 */
public interface StringListener {

    /**
     * Called when a string is received.
     *
     * @param string The string that was received.
     */
    void onStringReceived(String string);
}
