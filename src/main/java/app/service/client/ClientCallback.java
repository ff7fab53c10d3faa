package app.service.client;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.l_2;

/**
 * Base for callbacks tied to an l_2 client: subclasses supply isSatisfied and handleResult, and
 * unregister detaches the callback from the client's class_ collection.
 */
public abstract class ClientCallback {

    public final l_2 owner;
    public final Bundle extras;
    public final int callbackId;
    public boolean notified;
    public Boolean ready = Boolean.TRUE;
    public final l_2 client;

    public ClientCallback(l_2 gmsClient, int callbackId, Bundle bundle) {
        this.client = gmsClient;
        this.owner = gmsClient;
        this.callbackId = callbackId;
        this.extras = bundle;
    }

    public abstract boolean isSatisfied();

    public abstract void handleResult(ConnectionResult result);

    /**
     * ready is cleared under this object's lock first, and class_ is then locked on its own, so
     * the two locks are never held at the same time.
     */
    public final void unregister() {
        synchronized (this) {
            this.ready = null;
        }
        l_2 gmsClient = this.owner;
        synchronized (gmsClient.class_) {
            gmsClient.class_.remove(this);
        }
    }
}
