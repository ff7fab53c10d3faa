package app.service.client;

/**
 * Told when a client connection's user has signed out (ConnectionCallbacks.addStatusListener).
 */
public interface StatusListener {
}
