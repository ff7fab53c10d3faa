package app.connection;

import app.action.Field;

/**
 * An interface for indicating that an object encapsulates the key of another object.
 */
public interface HasApiKey {
    /**
     * Returns the Field key of the object this one encapsulates.
     */
    Field getApiKey();
}
