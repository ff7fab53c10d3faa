package app.mapsdk

import android.os.IBinder
import binder.RemoteBinder

/**
 * Client side of the map SDK's map-view delegate (IMapViewDelegate): the map view's lifecycle
 * (create 2, resume 3, start 4, pause 5, save state 7, view 8, stop 13...) goes through it.
 */
class MapViewRemoteProxy(remote: IBinder) : RemoteBinder(remote, DESCRIPTOR, 3) {
    companion object {
        const val DESCRIPTOR = "com.google.android.gms.maps.internal.IMapViewDelegate"
    }
}
