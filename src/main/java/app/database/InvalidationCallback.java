package app.database;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    /**
     * replace turns each '$' into '.'; InvalidationServiceProxy writes this token before every
     * call.
     */
    public static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void notifyTablesChanged(String[] strArr) throws RemoteException;
}
