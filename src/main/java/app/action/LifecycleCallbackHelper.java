/*
 * Ties a lifecycle host's start, resume and stop events to a DownloadRequest. The constructor
 * registers the object with the host under a fixed key. Start and resume attach it to the request
 * while pendingCalls is non-empty. Stop detaches it under DownloadRequest.lock only if it is still
 * the active helper. Resolution errors go to reportConnectionFailure, and a resolved error sends
 * message 3 to the request's handler.
 */
package app.action;

import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.internal.LifecycleFragment;

public final class LifecycleCallbackHelper extends ErrorResolutionFragment
{
    /**
     * Only whether this set is empty is read here; that decides whether start or resume attaches
     * the helper.
     */
    public final sets.CompactSet pendingCalls;
    public final DownloadRequest apiManager;

    public LifecycleCallbackHelper( LifecycleFragment lifecycleHost, DownloadRequest apiManager, GoogleApiAvailability apiAvailability )
    {
        super( lifecycleHost, apiAvailability );
        pendingCalls = new sets.CompactSet( 0 );
        this.apiManager = apiManager;
        // Registration comes last, so both fields are already assigned when the host begins
        // delivering callbacks.
        lifecycleHost.addCallback( "ConnectionlessLifecycleHelper", this );
    }

    @Override
    public final void onStop()
    {
        resumed = false;
        DownloadRequest apiManager = this.apiManager;
        // Fails with NullPointerException here if apiManager is null.
        apiManager.getClass();
        synchronized ( DownloadRequest.lock )
        {
            // The check and the clear happen under the shared lock. A stopping helper therefore
            // never detaches a different helper that became active in the meantime.
            if ( apiManager.activeHelper == this )
            {
                apiManager.activeHelper = null;
                apiManager.pendingApis.clear();
            }
        }
    }

    @Override
    public final void onResolutionError( ConnectionResult connectionResult, int n )
    {
        apiManager.reportConnectionFailure( connectionResult, n );
    }

    @Override
    public final void onResolutionResolved()
    {
        Handler handler = apiManager.handler;
        handler.sendMessage( handler.obtainMessage( 3 ) );
    }

    @Override
    public final void onStart()
    {
        if ( !pendingCalls.isEmpty() )
        {
            apiManager.attachHelper( this );
        }
    }

    @Override
    public final void onResume()
    {
        // The resumed flag is set before attaching, so the request sees this helper as resumed.
        resumed = true;
        if ( !pendingCalls.isEmpty() )
        {
            apiManager.attachHelper( this );
        }
    }
}
