package app.service.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.map.options.TypedParcelCreator;

/**
 * Client-side binder proxy for the IGmsServiceBroker interface. getService marshals a callback
 * binder and a request into a Parcel, runs one synchronous transaction and surfaces any remote
 * exception to the caller.
 */
public final class ServiceBrokerProxy implements IInterface {

    public final IBinder remote;

    public ServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void getService(CalcTask task, GoogleMapOptions request) {
        try {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                obtain.writeStrongBinder(task);
                // The 1 is a presence flag ahead of the request, which TypedParcelCreator then
                // writes with flags 0.
                obtain.writeInt(1);
                TypedParcelCreator.writeToParcel(request, obtain, 0);
                // Flags 0 makes the call wait for the reply; readException then rethrows any
                // exception the remote side wrote into the reply.
                remote.transact(46, obtain, obtain2, 0);
                obtain2.readException();
            } finally {
                // Both parcels are recycled even when transact or readException throws.
                obtain2.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as RemoteException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
