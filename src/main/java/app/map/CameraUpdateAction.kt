/*
 * Moves the map camera to one latitude/longitude pair when run against a map proxy, usually
 * through MapCanvasOwner.runWhenReady. Mode 0 builds a zoom-18 update locally through
 * MediaTypeParser. Any other mode asks the remote camera update factory for an update and passes
 * the returned handle to the map.
 */
package app.map

import android.os.RemoteException
import app.binder.ComponentBinder
import media.MediaTypeParser
import errors.UninitializedException
import app.map2.MapDelegateProxy
import app.service.ObjectWrapper
import app.service.client.Preconditions
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Lambda

/**
 * mode selects the path: 0 takes the fixed-zoom path and any other value takes the remote-factory
 * path. moveCameraTo passes 1 and addCircleAt passes 0.
 */
class CameraUpdateAction(private val mapView: MapCanvasOwner, private val latitude: Double, private val longitude: Double, private val mode: Int) : Lambda<Unit>(1), (MapDelegateProxy) -> Unit {

    override fun invoke(googleMap: MapDelegateProxy) {
        when (mode) {
            0 -> {
                // busy is set on the owner before the camera call on both paths, so it is already
                // true if that call throws.
                mapView.busy = true
                googleMap.moveCamera(MediaTypeParser.newLatLngZoom(LatLng(latitude, longitude), 18.0F))
            }
            else -> {
                mapView.busy = true
                val position = LatLng(latitude, longitude)
                // Asks the camera update factory for an update centred on the position (transaction 8)
                val update = try {
                    val factory = MediaTypeParser.delegate
                    // Fails here with this message when no factory delegate has been set, before
                    // any parcel is built.
                    Preconditions.checkNotNullWithMessage("CameraUpdateFactory is not initialized", factory)
                    val parcel = factory!!.obtainParcel()
                    ComponentBinder.writeParcelable(parcel, position)
                    val reply = factory.transactForReply(parcel, 8)
                    val handle = ObjectWrapper.asInterface(reply.readStrongBinder())
                    reply.recycle()
                    Preconditions.checkNotNull(handle)
                    handle
                }
                catch (e: RemoteException) {
                    // Remote failures surface as UninitializedException, the unchecked error that
                    // every binder call in these files rethrows.
                    throw UninitializedException(e)
                }
                // Hands the update to the map (transaction 5)
                try {
                    val remote = googleMap.remote
                    val parcel = remote.obtainParcel()
                    ComponentBinder.writeStrongInterface(parcel, update)
                    remote.transactAndRecycle(parcel, 5)
                }
                catch (e: RemoteException) {
                    throw UninitializedException(e)
                }
            }
        }
    }
}
