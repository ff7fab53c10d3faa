/*
 * Forwards marker operations to a server-side object through binder transactions on one remote
 * proxy. Each method obtains a request parcel from the proxy, writes any arguments and sends it
 * with a fixed transaction code. Calls that return data read the reply parcel and recycle it
 * before returning. Equality and hash code are both answered by the remote side, not computed
 * locally. Every RemoteException is rethrown as an unchecked UninitializedException, so callers
 * handle no checked exceptions.
 */
package app.map.options;

import app.service.client.Preconditions;

import android.os.Parcel;
import android.os.RemoteException;

import errors.UninitializedException;
import app.binder.MarkerRemoteProxy;
import app.remote.NaviInsertAdapter;
import app.service.ObjectWrapper;
import app.service.RemoteWrapper;

import com.google.android.gms.maps.model.LatLng;

/**
 * Client-side marker handle. Wraps a server-side {@link MarkerRemoteProxy}
 * binder and exposes the live marker operations (tag, identity,
 * position, icon and rotation).
 */
public class MarkerDelegate {
    /**
     * The binder proxy every call goes through; it is set once, after the constructor passes it
     * through Preconditions.checkNotNull.
     */
    public final MarkerRemoteProxy remote;

    public MarkerDelegate(MarkerRemoteProxy remote) {
        Preconditions.checkNotNull(remote);
        this.remote = remote;
    }

    /**
     * A null or non-MarkerDelegate argument returns false without any transaction, since
     * instanceof is false for null.
     */
    public final boolean equals(Object object) {
        if (!(object instanceof MarkerDelegate)) {
            return false;
        }
        try {
            MarkerRemoteProxy remote1 = this.remote;
            MarkerRemoteProxy remote2 = ((MarkerDelegate)object).remote;
            MarkerRemoteProxy tag = (MarkerRemoteProxy)remote1;
            Parcel parcel = tag.obtainParcel();
            // The other handle's binder is written as the single argument of transaction 16, and
            // the server decides whether the two markers match.
            NaviInsertAdapter.writeInterface(parcel, remote2);
            Parcel reply = tag.transactForReply(parcel, 16);
            // A nonzero reply int means equal; the value is read before recycle hands the parcel
            // back for reuse.
            boolean equal = reply.readInt() != 0;
            reply.recycle();
            return equal;
        }
        catch (RemoteException remoteException) {
            // Wrapping is needed because equals, like the other methods here, declares no checked
            // exceptions.
            throw new UninitializedException(remoteException);
        }
    }

    /**
     * Returns the object attached to the marker as its tag.
     */
    public final Object getTag()
    {
        try
        {
            MarkerRemoteProxy tag = (MarkerRemoteProxy)remote;
            Parcel parcel = tag.obtainParcel();
            // Transaction 30 replies with the tag as a strong binder; it is turned back into a
            // RemoteWrapper and then unwrapped to the attached object.
            Parcel reply = tag.transactForReply(parcel, 30);
            RemoteWrapper wrapper = ObjectWrapper.asInterface(reply.readStrongBinder());
            reply.recycle();
            return ObjectWrapper.unwrap(wrapper);
        }
        catch (RemoteException remoteException)
        {
            throw new UninitializedException(remoteException);
        }
    }

    /**
     * Returns the hash code reported by the server.
     */
    public final int hashCode() {
        try {
            MarkerRemoteProxy tag = (MarkerRemoteProxy)this.remote;
            // Transaction 17 carries no arguments, and the hash is whatever int the server writes
            // in the reply.
            Parcel parcel = tag.transactForReply(tag.obtainParcel(), 17);
            int hash = parcel.readInt();
            parcel.recycle();
            return hash;
        }
        catch (RemoteException remoteException) {
            throw new UninitializedException(remoteException);
        }
    }

    /**
     * Reads the marker's {@link LatLng} position from the server.
     */
    public final LatLng getPosition()
    {
        try
        {
            MarkerRemoteProxy remote = this.remote;
            MarkerRemoteProxy tag = (MarkerRemoteProxy)remote;
            // Transaction 4 replies with a typed LatLng, which is rebuilt through LatLng.CREATOR.
            Parcel parcel = tag.transactForReply(tag.obtainParcel(), 4);
            LatLng latLng = (LatLng)NaviInsertAdapter.readTypedObject(parcel, LatLng.CREATOR);
            parcel.recycle();
            return latLng;
        }
        catch (RemoteException remoteException)
        {
            throw new UninitializedException(remoteException);
        }
    }

    /**
     * Replaces the marker's bitmap icon; a null descriptor is sent as
     * a null binder.
     */
    public final void setIcon(BitmapDescriptor bitmapDescriptor) {
        MarkerRemoteProxy remote = this.remote;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // With no descriptor, a null interface is written, so the server receives a null
            // binder under the same transaction 18.
            if (bitmapDescriptor == null) {
                MarkerRemoteProxy tag = (MarkerRemoteProxy)remote;
                Parcel parcel = tag.obtainParcel();
                NaviInsertAdapter.writeInterface(parcel, null);
                tag.transact(parcel, 18);
                return;
            }
            // Otherwise the descriptor's wrapped delegate is sent; transact is used because no
            // reply is read.
            RemoteWrapper remoteWrapper = bitmapDescriptor.delegate;
            MarkerRemoteProxy tag = (MarkerRemoteProxy)remote;
            Parcel parcel = tag.obtainParcel();
            NaviInsertAdapter.writeInterface(parcel, remoteWrapper);
            tag.transact(parcel, 18);
            return;
        }
        catch (RemoteException remoteException) {
            throw new UninitializedException(remoteException);
        }
    }

    /**
     * Rotates the marker.
     */
    public final void setRotation(float rotation) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            MarkerRemoteProxy tag = (MarkerRemoteProxy)this.remote;
            Parcel parcel = tag.obtainParcel();
            // The angle goes as a single float under transaction 27, with no reply read.
            parcel.writeFloat(rotation);
            tag.transact(parcel, 27);
            return;
        }
        catch (RemoteException remoteException) {
            throw new UninitializedException(remoteException);
        }
    }
}
