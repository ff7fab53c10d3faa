package app.maps.internal;

import android.os.IBinder;

import binder.RemoteBinder;

/**
 * Client side of a polyline delegate in another process: the polyline handles send their calls
 * (points 3, equals 15, hash code 16...) through it.
 */
public final class PolylineProxy extends RemoteBinder implements PolylineDelegate {
    public PolylineProxy(IBinder remote, String descriptor, int version) {
        super(remote, descriptor, version);
    }
}
