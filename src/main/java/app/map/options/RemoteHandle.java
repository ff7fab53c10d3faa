/*
 * Wraps a remote polyline delegate and answers equality and hash code by asking the remote side.
 * equals sends the other handle's binder with transaction 15 and reads a nonzero int as equal.
 * hashCode returns the int reply of transaction 16. Both rethrow RemoteException as an unchecked
 * UninitializedException.
 */
package app.map.options;

import app.service.client.Preconditions;

import android.os.Parcel;
import android.os.RemoteException;

import errors.UninitializedException;
import app.maps.internal.PolylineDelegate;
import app.maps.internal.PolylineProxy;
import app.remote.NaviInsertAdapter;

/**
 * Client-side handle to a remote map object. Equality and hash code
 * are answered by the remote side.
 */
public final class RemoteHandle {
    /**
     * Non-null after construction; each call casts it to PolylineProxy.
     */
    public final PolylineDelegate remote;

    public RemoteHandle(PolylineDelegate remote) {
        Preconditions.checkNotNull(remote);
        this.remote = remote;
    }

    public final boolean equals(Object object) {
        // Null and other types return false locally, with no transaction.
        if (!(object instanceof RemoteHandle)) {
            return false;
        }
        try {
            PolylineDelegate remote1 = this.remote;
            PolylineDelegate remote2 = ((RemoteHandle)object).remote;
            PolylineProxy binder = (PolylineProxy)remote1;
            Parcel parcel = binder.obtainParcel();
            NaviInsertAdapter.writeInterface(parcel, remote2);
            Parcel reply = binder.transactForReply(parcel, 15);
            // The reply is read before recycle releases the parcel.
            boolean equal = reply.readInt() != 0;
            reply.recycle();
            return equal;
        }
        catch (RemoteException remoteException) {
            throw new UninitializedException(remoteException);
        }
    }

    public final int hashCode() {
        try {
            PolylineProxy binder = (PolylineProxy)this.remote;
            Parcel parcel = binder.transactForReply(binder.obtainParcel(), 16);
            int hash = parcel.readInt();
            parcel.recycle();
            return hash;
        }
        catch (RemoteException remoteException) {
            throw new UninitializedException(remoteException);
        }
    }
}
