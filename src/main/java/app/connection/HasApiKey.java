package app.connection;

import app.action.ApiKey;

/**
 * An interface for indicating that an object encapsulates the key of another object.
 */
public interface HasApiKey {
    /**
     * Returns the API key of the object this one encapsulates.
     */
    ApiKey getApiKey();
}
