package app.connection;

/**
 * Callbacks for changes in the connection state.
 */
public interface ConnectionCallbacks2 {
    /**
     * Called when the client reaches the connected state.
     */
    void onConnected();

    /**
     * Called when the client is temporarily in a disconnected state.
     *
     * @param cause The reason for the disconnection.
     */
    void onConnectionSuspended(int cause);
}
