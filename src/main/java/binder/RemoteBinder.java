package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the generated binder proxies: the remote object, its interface descriptor, and the
 * interface version the proxy was made for.
 */
public abstract class RemoteBinder extends BaseProxy implements IInterface {

    public final int version;

    protected RemoteBinder(IBinder remote, String descriptor, int version) {
        super(remote, descriptor);
        this.version = version;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
