package app.mapsdk

import android.os.IBinder
import binder.RemoteBinder

/** Client side of the map's projection delegate (IProjectionDelegate): screen point 2, ... */
class ProjectionWrapper(remote: IBinder, descriptor: String, version: Int) : RemoteBinder(remote, descriptor, version)
