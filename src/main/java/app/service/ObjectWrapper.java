package app.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import binder.StubBinder;

/**
 * Wraps a local object in a binder ("com.google.android.gms.dynamic.IObjectWrapper") so it can be
 * handed through a binder call within the same process and taken out again on the other side.
 */
public final class ObjectWrapper extends StubBinder implements RemoteWrapper {

    public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    public final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        super(DESCRIPTOR, 0);
        this.wrapped = wrapped;
    }

    /** The wrapper behind a binder: the local one when the binder is in this process, else a proxy. */
    public static RemoteWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof RemoteWrapper) {
            return (RemoteWrapper) local;
        }
        return new ServiceProxy(binder, DESCRIPTOR, 0);
    }

    /** The object a wrapper holds; only a wrapper made in this process can be unwrapped. */
    public static Object unwrap(RemoteWrapper wrapper) {
        if (wrapper instanceof ObjectWrapper) {
            return ((ObjectWrapper) wrapper).wrapped;
        }
        IBinder binder = wrapper.asBinder();
        if (binder instanceof ObjectWrapper) {
            return ((ObjectWrapper) binder).wrapped;
        }
        throw new IllegalArgumentException("Could not unwrap a remote object wrapper");
    }

    @Override
    public boolean dispatchTransaction(Parcel data, int code) {
        // The interface has no calls of its own.
        return false;
    }
}
