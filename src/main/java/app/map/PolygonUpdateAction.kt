package app.map

import android.os.Parcel
import android.os.RemoteException
import app.map.options.PolylineHandle
import app.map2.MapDelegateProxy
import com.google.android.gms.maps.model.LatLng

/**
 * Run with the map delegate. It updates the polygon stored under name or adds a new one. rings[0]
 * is the outline, and later rings with at least three points become holes.
 */
class PolygonUpdateAction(
    val owner: MapCanvasOwner,
    val name: String,
    val rings: ArrayList<List<LatLng>>,
    val strokeWidth: Float,
    val fillColor: Int,
) : kotlin.jvm.functions.Function1<MapDelegateProxy, kotlin.Unit> {

    public override fun invoke(mapDelegate: MapDelegateProxy) {
        val overlays = owner.polylineByKey
        // An entry that is not a PolylineHandle counts as missing and is overwritten by a new
        // polygon.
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
            // With no qualifying hole rings, the existing holes are left unchanged.
            if (extraRings.isNotEmpty()) {
                // Sends the holes straight to the remote polygon.
                try {
                    val proxy: R2.l_2 = existing.remote as U2.e_2
                    val parcel: Parcel = proxy.goto_()
                    parcel.writeList(extraRings)
                    proxy.break_(parcel, 5)
                } catch (e: RemoteException) {
                    throw B7.h_2(e)
                }
            }
        } else {
            val options = Y2.c_2()
            options.catch_ = strokeWidth
            options.class_ = -1
            options.const_ = fillColor
            // rings must not be empty, or rings[0] throws IndexOutOfBoundsException.
            val outline: Iterable<LatLng> = rings[0]
            I2.r_2.goto_("points must not be null.", outline)
            for (point in outline) {
                options.this_.add(point)
            }
            options.final_ = 10
            rings.forEachIndexed { index, ring ->
                if (index > 0 && ring.size >= 3) {
                    val hole = ArrayList<LatLng>()
                    for (point in ring) {
                        hole.add(point)
                    }
                    options.break_.add(hole)
                }
            }
            // Replaces whatever was stored under name with the added polygon.
            overlays[name] = mapDelegate.addPolygon(options)
        }
    }
}
