package app.service.client;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callback for the outcome of a service bind.
 */
public interface ConnectionCallbacks {

    /**
     * Receives the result of binding to the service.
     */
    public abstract void onConnectionResult(ConnectionResult result);
}
