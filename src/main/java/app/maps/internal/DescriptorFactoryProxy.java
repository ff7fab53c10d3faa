package app.maps.internal;

import android.os.IBinder;

import binder.RemoteBinder;

/**
 * Client side of the map SDK's icon factory (IBitmapDescriptorFactoryDelegate): an icon from a
 * resource (1) or from a bitmap (6), answered with the icon's binder.
 */
public final class DescriptorFactoryProxy extends RemoteBinder {
    public static final String DESCRIPTOR =
            "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate";

    public DescriptorFactoryProxy(IBinder remote) {
        super(remote, DESCRIPTOR, 3);
    }
}
