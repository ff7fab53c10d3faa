package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of a binder interface: checks the caller's interface token and hands the call to
 * {@link #onTransact(int, Parcel, Parcel)}; calls it does not handle go to {@link Binder}.
 */
public abstract class RemoteStub extends Binder implements IInterface {

    public final String descriptor;
    public final int version;

    protected RemoteStub(String descriptor, int version) {
        this.descriptor = descriptor;
        this.version = version;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // System codes (ping, dump, interface query) are Binder's own.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(descriptor);
        }
        if (onTransact(code, data, reply)) {
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    /** Handles one call of the interface; false for a code it does not know. */
    protected boolean onTransact(int code, Parcel data, Parcel reply) throws RemoteException {
        return false;
    }
}
