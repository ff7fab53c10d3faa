package app.connection;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callback for a failed connection attempt.
 */
public interface OnConnectionFailedListener {
    /**
     * Receives the ConnectionResult that describes the failed attempt.
     */
    void onConnectionFailed(ConnectionResult result);
}
