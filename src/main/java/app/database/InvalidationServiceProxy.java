package app.database;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InvalidationServiceProxy implements InvalidationCallback {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void notifyTablesChanged(String[] tables) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving side enforces.
            parcel.writeInterfaceToken(InvalidationCallback.DESCRIPTOR);
            parcel.writeStringArray(tables);
            // Flag 1 is IBinder.FLAG_ONEWAY: the call returns without waiting, so no reply parcel
            // is passed.
            this.remote.transact(1, parcel, null, 1);
        } finally {
            // Runs on RemoteException too, returning the parcel to the pool.
            parcel.recycle();
        }
    }
}
