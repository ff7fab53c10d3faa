/*
 * Forwards polyline calls to a remote object through binder transactions. Every call casts the
 * stored delegate to PolygonDelegateProxy, so a delegate of another type fails with a
 * ClassCastException only when a method is called. equals and hashCode are answered remotely with
 * transactions 19 and 20. setPoints sends the whole point list with transaction 3. RemoteException
 * is rethrown as an unchecked UninitializedException.
 */
package app.map.options;

import app.service.client.Preconditions;

import android.os.Parcel;
import android.os.RemoteException;

import errors.UninitializedException;
import app.parcel.PolygonDelegate;
import app.parcel.PolygonDelegateProxy;
import app.remote.NaviInsertAdapter;

import java.util.List;

/**
 * Client handle to a remote polyline; calls are forwarded over its binder.
 */
public final class PolylineHandle {
    /**
     * Non-null after construction, because the constructor checks it before storing.
     */
    public final PolygonDelegate remote;

    public PolylineHandle(PolygonDelegate remote) {
        Preconditions.checkNotNull(remote);
        this.remote = remote;
    }

    public final boolean equals(Object other) {
        // Null and other types are unequal without contacting the remote side.
        if (!(other instanceof PolylineHandle)) {
            return false;
        }
        try {
            PolygonDelegate remote1 = this.remote;
            PolygonDelegate remote2 = ((PolylineHandle) other).remote;
            PolygonDelegateProxy downloadRequest = (PolygonDelegateProxy) remote1;
            Parcel obtainParcel = downloadRequest.obtainParcel();
            // The other handle's binder is the only argument; a nonzero reply int means the remote
            // side reports them equal.
            NaviInsertAdapter.writeInterface(obtainParcel, remote2);
            Parcel transactForResult = downloadRequest.transactForReply(obtainParcel, 19);
            boolean parcelReadBoolean = transactForResult.readInt() != 0;
            transactForResult.recycle();
            return parcelReadBoolean;
        } catch (RemoteException e) {
            throw new UninitializedException(e);
        }
    }

    public final int hashCode() {
        try {
            PolygonDelegateProxy downloadRequest = (PolygonDelegateProxy) this.remote;
            // No arguments are written; the hash is the server's int reply, read before the parcel
            // is recycled.
            Parcel transactForResult = downloadRequest.transactForReply(downloadRequest.obtainParcel(), 20);
            int readInt = transactForResult.readInt();
            transactForResult.recycle();
            return readInt;
        } catch (RemoteException e) {
            throw new UninitializedException(e);
        }
    }

    public final void setPoints(List points) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // The null check runs before a parcel is obtained, so a null list sends nothing.
            Preconditions.checkNotNullWithMessage("points must not be null.", points);
            PolygonDelegateProxy downloadRequest = (PolygonDelegateProxy) this.remote;
            Parcel obtainParcel = downloadRequest.obtainParcel();
            // The whole list goes in one transaction as typed Parcelable elements, and no reply is
            // read.
            obtainParcel.writeTypedList(points);
            downloadRequest.transact(obtainParcel, 3);
        } catch (RemoteException e) {
            throw new UninitializedException(e);
        }
    }
}
