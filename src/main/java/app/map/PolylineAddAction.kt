/*
 * Adds or updates the polyline stored under [key] in the manager's polylineByKey, using the map
 * delegate it is invoked with. A stored RemoteHandle only has its points replaced. Otherwise a new
 * polyline is created from the colour, width and z-index, and its handle is stored under the key,
 * so the next call for that key updates it. Binder failures are rethrown as RemoteCallException.
 */
package app.map

import android.os.RemoteException
import errors.UninitializedException as RemoteCallException
import app.map.options.RemoteHandle
import app.map.options.StylePolylineOptions
import app.map2.MapDelegateProxy
import app.maps.internal.ParcelWriter
import app.maps.internal.PolylineDelegate
import app.maps.internal.PolylineProxy
import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

class PolylineAddAction(
    @JvmField val duplicateFirst: Boolean,
    @JvmField val points: ArrayList<LatLng>,
    @JvmField val manager: MapCanvasOwner,
    @JvmField val key: String,
    @JvmField val color: Int,
    @JvmField val width: Float,
    @JvmField val zIndex: Int
) : Lambda<Unit>(1),
    (MapDelegateProxy) -> Unit {
    override fun invoke(it: MapDelegateProxy) {
        val arrayList = this.points
        if (this.duplicateFirst) {
            // Closes the line by appending the first point to [points] itself, so a second invoke
            // appends it again; an empty list throws here.
            arrayList.add(arrayList[0])
        }
        val overlayManager: MapOverlayManager = this.manager
        val polylineByKey = overlayManager.polylineByKey
        val polyline = this.key
        val any = polylineByKey[polyline]
        // An entry under the key that is not a RemoteHandle is overwritten by a newly created
        // polyline.
        if (any != null && any is RemoteHandle) {
            try {
                val remote = any.remote as PolylineProxy
                val data = remote.obtainData()
                data.writeTypedList(arrayList)
                // Oneway transaction 3 sends only the points; the existing line keeps its colour,
                // width and z-index.
                remote.transactOneway(data, 3)
            } catch (exception: RemoteException) {
                throw RemoteCallException(exception)
            }
        } else {
            val polylineOptions = StylePolylineOptions()
            polylineOptions.color = this.color
            polylineOptions.width = this.width
            polylineOptions.zIndex = this.zIndex.toFloat()
            val resPts = polylineOptions.points
            for (obj in arrayList) {
                resPts.add(obj)
            }
            val handle = try {
                val remote = it.remote
                val data = remote.obtainData()
                ParcelWriter.writeOptions(data, polylineOptions)
                // Transaction 9 creates the polyline and replies with its binder.
                val reply = remote.transactAndReply(data, 9)
                val binder = reply.readStrongBinder()
                val asInterface: PolylineDelegate? = if (binder == null) {
                    null
                } else {
                    val local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate")
                    // In the same process the local delegate is used directly; otherwise a proxy
                    // wraps the binder. A null binder yields a RemoteHandle holding null, which is
                    // still stored below.
                    if (local is PolylineDelegate) local else PolylineProxy(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate", 3)
                }
                reply.recycle()
                RemoteHandle(asInterface)
            } catch (exception: RemoteException) {
                throw RemoteCallException(exception)
            }
            overlayManager.polylineByKey[polyline] = handle
        }
    }
}
