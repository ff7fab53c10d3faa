/*
 * Creates or updates the polyline stored under id in the owner's polylineByKey map when run
 * against a MapDelegateProxy. With no PolylineHandle stored, it builds PolylineOptions from the
 * constructor values, adds them through the delegate and stores the result under id. Otherwise it
 * replaces the handle's points and sends the width to its remote delegate.
 */
package app.map

import android.os.RemoteException
import errors.UninitializedException
import app.map.options.PolylineHandle
import app.map.options.PolylineOptions
import app.map2.MapDelegateProxy
import binder.RemoteBinder
import app.parcel.PolygonDelegateProxy
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Lambda

class PolylineUpdater(
    private val map: MapCanvasOwner,
    private val id: String,
    private val points: ArrayList<LatLng>,
    private val width: Float,
    private val color: Int,
    private val zIndex: Int,
    private val layerTag: Int
) : Lambda<Unit>(1), (MapDelegateProxy) -> Unit {

    override fun invoke(delegate: MapDelegateProxy): Unit {
        val existing = map.polylineByKey[id]
        // A value under id that is not a PolylineHandle is replaced by a new polyline, the same as
        // a missing one.
        if (existing == null || existing !is PolylineHandle) {
            delegate.addPolygon(
                PolylineOptions().apply {
                    this.width = this@PolylineUpdater.width
                    color = this@PolylineUpdater.color
                    zIndex = this@PolylineUpdater.zIndex
                    for (point in this@PolylineUpdater.points) {
                        this.points.add(point)
                    }
                    rotation = layerTag.toFloat()
                }
            ).let { map.polylineByKey[id] = it }
            return
        }
        existing.setPoints(points)
        // Sends the new stroke width straight to the remote polyline delegate.
        try {
            val binder: RemoteBinder = existing.remote as PolygonDelegateProxy
            val parcel = binder.obtainParcel()
            parcel.writeFloat(width)
            // Transaction code 7 carries only the width, so on update color, zIndex and layerTag
            // are not sent again.
            binder.transact(parcel, 7)
        } catch (e: RemoteException) {
            throw UninitializedException(e)
        }
    }
}
