/*
 * Client-side proxy that sends D2dService calls through the binder held in remote.
 */
package app.telephony;

import aircontrol.ListenerStub;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class D2dServiceProxy implements D2dService {
    /**
     * This must be set before any call, because every transaction goes through it.
     */
    public IBinder remote;

    @Override // com.android.internal.telephony.d2d.ID2DService
    public final IBinder asBinder() {
        return this.remote;
    }

    // com.android.internal.telephony.d2d.ID2DService
    public final void registerCallback(ListenerStub listenerStub) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            // The interface token lets the receiving side check that the call is meant for this
            // interface descriptor.
            obtain.writeInterfaceToken("com.android.internal.telephony.d2d.ID2DService");
            obtain.writeStrongBinder(listenerStub == null ? null : listenerStub);
            // Transaction code 2 with flags 0 is a blocking call. readException rethrows an
            // exception reported by the remote side.
            this.remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
