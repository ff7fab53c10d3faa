package app.binder

import android.os.IBinder
import binder.RemoteBinder

/**
 * Client side of the map SDK's marker delegate (IMarkerDelegate): the marker handles send their
 * calls (position 3, tag 29, equals 16...) through it.
 */
class MarkerRemoteProxy(remote: IBinder) : RemoteBinder(remote, DESCRIPTOR, 3) {
    companion object {
        const val DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate"
    }
}
