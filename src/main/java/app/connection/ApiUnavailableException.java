/*
 * An ApiException subtype that adds nothing beyond the Status passed up.
 */
package app.connection;

import com.google.android.gms.common.api.Status;

public final class ApiUnavailableException extends ApiException {
    public ApiUnavailableException(Status status) {
        super(status);
    }
}
