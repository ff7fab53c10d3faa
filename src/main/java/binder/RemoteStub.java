package binder;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of a binder interface whose subclass may leave its handler out: a {@link BinderStub}
 * that knows no call until {@link #onTransact(int, Parcel, Parcel)} is overridden.
 */
public abstract class RemoteStub extends BinderStub {

    protected RemoteStub(String descriptor, int version) {
        super(descriptor, version);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply) throws RemoteException {
        return false;
    }
}
