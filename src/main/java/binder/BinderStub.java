package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a binder interface whose handler also gets the reply parcel: checks the interface
 * token and passes code, data and reply to the three-argument onTransact.
 */
public abstract class BinderStub extends Binder implements IInterface {

    public final String descriptor;
    public final int version;

    protected BinderStub(String descriptor, int version) {
        this.descriptor = descriptor;
        this.version = version;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call; false when the code is not known. */
    public abstract boolean onTransact(int code, Parcel data, Parcel reply) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(descriptor);
        }
        return onTransact(code, data, reply);
    }
}
