package app.action;

import app.connection.ConnectionCallbacks;

import java.util.HashMap;

/**
 * The connection kept for one API (looked up by its ApiKey): the client that calls run against,
 * the listener registrations made on it by their TaggedKey, and how many calls it has taken (the
 * throttle of AvailabilityResultListener.getThrottleConfig).
 */
public final class ApiConnection {
    public final ConnectionCallbacks client;
    public final HashMap<TaggedKey, ApiRegistration> registrations = new HashMap<>();
    public int callCount;

    public ApiConnection(ConnectionCallbacks client) {
        this.client = client;
    }
}
