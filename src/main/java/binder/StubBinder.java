package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a callback interface: checks the interface token of each incoming call and hands
 * the arguments to dispatchTransaction. Codes above 0xFFFFFF are the system's own (ping, dump).
 */
public abstract class StubBinder extends Binder implements IInterface {

    public final String descriptor;
    public final int version;

    protected StubBinder(String descriptor, int version) {
        this.descriptor = descriptor;
        this.version = version;
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call; false when the code is not known. */
    public abstract boolean dispatchTransaction(Parcel data, int code);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else if (descriptor != null) {
            data.enforceInterface(descriptor);
        }
        return dispatchTransaction(data, code);
    }
}
