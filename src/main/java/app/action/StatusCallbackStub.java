/*
 * Binder stub for the IStatusCallback interface. Transaction code 1 reads a Status from the
 * parcel, requires that no unread data remains, then passes it to onStatus. Every other code
 * returns false.
 */
package app.action;

import binder.BinderStub;
import binder.ParcelHelper;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class StatusCallbackStub extends BinderStub implements StatusCallback
{
    public StatusCallbackStub()
    {
        super( "com.google.android.gms.common.api.internal.IStatusCallback", 0 );
    }

    @Override
    public final boolean onTransact( int i, Parcel parcel, Parcel parcel2 )
    {
        if ( i == 1 )
        {
            Status status = (Status) ParcelHelper.createParcelable( parcel, Status.CREATOR );
            // Checks that the parcel holds nothing beyond the Status before the callback runs.
            ParcelHelper.enforceNoDataAvail( parcel );
            onStatus( status );
            return true;
        }
        return false;
    }
}
