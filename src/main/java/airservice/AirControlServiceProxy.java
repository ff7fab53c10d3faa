package airservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of IAirControlService over a remote binder. */
public final class AirControlServiceProxy implements AirControlService {
    public static final String DESCRIPTOR = "com.fishsemi.aircontrol.IAirControlService";

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Transaction 1: registers the listener binder (aircontrol.ListenerStub) that receives the
     * service's callbacks.
     */
    public void registerListener(IBinder listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(listener);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
