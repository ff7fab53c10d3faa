package app.service.client;

import android.os.IBinder;

import binder.RemoteBinder;

/** Proxy of a remote account accessor ({@link ListItem}). */
public final class InterfaceProxy extends RemoteBinder implements ListItem {
    public InterfaceProxy(IBinder binder, String descriptor, int version) {
        super(binder, descriptor, version);
    }
}
