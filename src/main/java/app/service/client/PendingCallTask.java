/*
 * Callback with id 0 and no extras that forwards connection outcomes to the client's break_
 * listener.
 */
package app.service.client;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.l_2;

public final class PendingCallTask extends ClientCallback {

    public final l_2 client2;

    public PendingCallTask(l_2 client, int callbackId) {
        super(client, callbackId, null);
        this.client2 = client;
    }

    @Override
    public final boolean isSatisfied() {
        // Reports RESULT_SUCCESS to the listener and returns true unconditionally.
        this.client2.break_.onConnectionResult(ConnectionResult.RESULT_SUCCESS);
        return true;
    }

    @Override
    public final void handleResult(ConnectionResult result) {
        l_2 client = this.client2;
        // Failures reach the same listener as successes, with the given result passed through
        // unchanged.
        client.break_.onConnectionResult(result);
        System.currentTimeMillis();
    }
}
