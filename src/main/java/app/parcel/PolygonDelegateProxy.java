package app.parcel;

import android.os.IBinder;

import binder.RemoteBinder;

/**
 * Client side of a polygon delegate in another process: the polygon handles send their calls
 * (points 3, stroke width 7, stroke colour 9, fill colour 11, z-index 13, equals 19...) through it.
 */
public final class PolygonDelegateProxy extends RemoteBinder implements PolygonDelegate {
    public PolygonDelegateProxy(IBinder remote, String descriptor, int version) {
        super(remote, descriptor, version);
    }
}
