package app.action;

import app.connection.ApiKeyEntry;

/**
 * Identifies one API a client connects to; results of a connection attempt are kept per key
 * (AvailabilityTracker) and reported under the API's name (AvailabilityException).
 */
public final class ApiKey {

    public final ApiKeyEntry api;

    public ApiKey(ApiKeyEntry api) {
        this.api = api;
    }
}
