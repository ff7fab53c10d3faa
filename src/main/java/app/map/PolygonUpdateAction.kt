/*
 * When applied to a MapDelegateProxy, puts a polygon with holes under name in owner.polylineByKey.
 * It follows the same ring rule as MarkerManager.updatePolygon: the first ring is the outline, and
 * later rings with at least three points become holes. An existing handle gets its points replaced
 * and its holes sent to the remote polygon in one transaction. Otherwise new PolylineOptions are
 * filled, and the added result is stored under name.
 */
package app.map

import android.os.Parcel
import android.os.RemoteException
import app.map.options.PolylineHandle
import app.map.options.PolylineOptions
import app.parcel.PolygonDelegateProxy
import app.service.client.Preconditions
import errors.UninitializedException
import app.map2.MapDelegateProxy
import com.google.android.gms.maps.model.LatLng

class PolygonUpdateAction(
    val owner: MapCanvasOwner,
    val name: String,
    val rings: ArrayList<List<LatLng>>,
    val strokeWidth: Float,
    val fillColor: Int,
) : (MapDelegateProxy) -> Unit {

    public override fun invoke(mapDelegate: MapDelegateProxy) {
        val overlays = owner.polylineByKey
        // as? treats a non-PolylineHandle under name like a missing entry, so it is replaced at
        // the end.
        val existing = overlays[name] as? PolylineHandle

        if (existing != null) {
            val extraRings = ArrayList<List<LatLng>>()
            rings.forEachIndexed { index, ring ->
                if (index == 0) {
                    existing.setPoints(ring)
                } else if (ring.size >= 3) {
                    extraRings.add(ring)
                }
            }
            // When no ring qualifies as a hole, no transaction is sent and the existing holes
            // stay.
            if (extraRings.isNotEmpty()) {
                // Sends the holes straight to the remote polygon.
                try {
                    val proxy: PolygonDelegateProxy = existing.remote as PolygonDelegateProxy
                    val parcel: Parcel = proxy.obtainParcel()
                    parcel.writeList(extraRings)
                    proxy.transactAndRecycle(parcel, 5)
                } catch (e: RemoteException) {
                    // A RemoteException is rethrown wrapped in UninitializedException.
                    throw UninitializedException(e)
                }
            }
        } else {
            val options = PolylineOptions()
            options.width = strokeWidth
            options.color = -1
            options.zIndex = fillColor
            // rings must not be empty; rings[0] throws IndexOutOfBoundsException otherwise.
            val outline: Iterable<LatLng> = rings[0]
            Preconditions.checkNotNullWithMessage("points must not be null.", outline)
            for (point in outline) {
                options.points.add(point)
            }
            options.rotation = 10f
            rings.forEachIndexed { index, ring ->
                if (index > 0 && ring.size >= 3) {
                    // Each hole is copied into its own new list before it is added.
                    val hole = ArrayList<LatLng>()
                    for (point in ring) {
                        hole.add(point)
                    }
                    options.segments.add(hole)
                }
            }
            overlays[name] = mapDelegate.addPolygon(options)
        }
    }
}
