package utils

import com.google.android.gms.maps.model.LatLngBounds

/** Small helpers DispatchLambda calls: camera updates and class loading by binary name. */
object Support {
    /**
     * A camera update that fits [bounds] with [padding] pixels on each side, for the map's
     * delegate proxy (MapCanvasOwner.googleMap).
     */
    @JvmStatic
    fun boundsUpdate(bounds: LatLngBounds, padding: Int): app.service.RemoteWrapper =
        media.MediaTypeParser.newLatLngBounds(bounds, padding)

    /** The class of binary name [name] from [loader], or null when it is not there. */
    @JvmStatic
    fun tryLoadClass(loader: ClassLoader, name: String): Class<*>? =
        try {
            Class.forName(name, false, loader)
        } catch (e: ClassNotFoundException) {
            null
        }
}
