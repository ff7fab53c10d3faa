package app.mapdelegate;

import android.os.IBinder;

import binder.RemoteBinder;

/**
 * Client proxy of the maps service's map (com.google.android.gms.maps.internal.IGoogleMapDelegate):
 * each call is a parcel sent to the remote map under the call's transaction code.
 */
public final class MapDelegate extends RemoteBinder {

    public MapDelegate(IBinder remote, String descriptor, int version) {
        super(remote, descriptor, version);
    }
}
