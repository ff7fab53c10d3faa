package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: builds request parcels headed by the interface token and
 * sends them to the remote object, either waiting for the reply or one-way.
 */
public abstract class BaseProxy {

    public final IBinder remote;
    public final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public IBinder asBinder() {
        return remote;
    }

    /** A new request parcel holding the interface token. */
    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public Parcel obtainParcel() {
        return obtainData();
    }

    /**
     * Sends data under code and waits; returns the reply after its exception header was read. data
     * is recycled. A RemoteException is rethrown unchecked.
     */
    public Parcel transact(Parcel data, int code) {
        try {
            return transactForReply(data, code);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends data under code and waits; returns the reply (the caller recycles it) after its
     * exception header was read. data is recycled. A RemoteException is passed on as it is.
     */
    public Parcel transactForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public Parcel transactAndReply(Parcel data, int code) throws RemoteException {
        return transactForReply(data, code);
    }

    /** Sends data under code and waits for the call to finish; the reply is dropped. */
    public void transactAndRecycle(Parcel data, int code) throws RemoteException {
        transactForReply(data, code).recycle();
    }

    /** Sends data under code without waiting for a reply; data is recycled. */
    public void transactOneway(Parcel data, int code) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
        }
    }
}
