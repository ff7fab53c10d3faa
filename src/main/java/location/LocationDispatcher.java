package location;

import app.action.TaggedKey;

/**
 * The location API a listener registration was made through; it takes the registration back
 * (unregisters the listener under its key).
 */
public interface LocationDispatcher {

    /** Unregisters the listener registered under key; methodKey names the API call for the service. */
    void dispatch(TaggedKey<?> key, int methodKey);
}
