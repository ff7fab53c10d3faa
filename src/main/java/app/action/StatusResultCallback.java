/*
 * Status callback that completes a TaskCompletionSource through results.Range.complete with a null
 * result. Kind 1 holds the source directly; kind 0 holds a TaskExceptionForwarder and completes
 * that forwarder's completionSource.
 */
package app.action;

import app.location2.TaskExceptionForwarder;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback extends StatusCallbackStub
{
    public final int kind;
    public final Object target;

    public StatusResultCallback( tasks.TaskCompletionSource source )
    {
        kind = 1;
        target = source;
    }

    public StatusResultCallback( TaskExceptionForwarder mapForwarder )
    {
        kind = 0;
        target = mapForwarder;
    }

    @Override
    public final void onStatus( Status status )
    {
        switch ( this.kind )
        {
            case 1:
            {
                // Null is passed as the result value; the Status alone determines the outcome.
                results.Range.complete( status, null, ( tasks.TaskCompletionSource ) this.target );
                break;
            }
            default:
            {
                TaskExceptionForwarder forwarder = ( TaskExceptionForwarder ) this.target;
                // Throws NullPointerException here if the target is null, before completion is
                // attempted.
                forwarder.getClass();
                results.Range.complete( status, null, forwarder.completionSource );
                break;
            }
        }
    }
}
