package app.connection;

import com.google.android.gms.common.api.Status;

/**
 * Exception carrying the {@link Status} of a failed call.
 */
public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        // A null status message still gives a message, such as "8: " with nothing after the colon.
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }
}
