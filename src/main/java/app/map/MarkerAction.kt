/*
 * Creates or updates one named marker when run against a map proxy, and keeps its handle in the
 * owner's polylineByKey. If the name already maps to a marker, that marker is moved, rotated to
 * the zIndex value and given a fresh icon. Otherwise options are built with default anchors and
 * flags, and the marker is added remotely, tagged with the name and stored under it. Each run
 * invokes the icon factory exactly once.
 */
package app.map

import android.os.RemoteException
import app.binder.ComponentBinder
import app.binder.MarkerRemoteProxy
import app.binder.MarkerRemoteStub
import errors.UninitializedException
import app.map.options.BitmapDescriptor
import app.map.options.MarkerDelegate
import app.map.options.MarkerOptions
import app.map.options.SimpleMarkerDelegate
import app.map2.MapDelegateProxy
import app.service.ObjectWrapper
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Lambda

/**
 * styleType picks the anchor of a new marker and must not be null on that path. Updates to an
 * existing marker ignore it.
 */
class MarkerAction(private val owner: MapCanvasOwner, private val name: String, private val latitude: Double, private val longitude: Double, private val zIndex: Int, private val markerFactory: () -> BitmapDescriptor, private val styleType: Int?) : Lambda<Unit>(1), (MapDelegateProxy) -> Unit {

    override fun invoke(googleMap: MapDelegateProxy) {
        val owner: MapCanvasOwner = this.owner
        val map = owner.polylineByKey
        val existing = map[name]
        val position = LatLng(latitude, longitude)
        val icon = markerFactory
        val zIndex = this.zIndex
        // A non-marker entry under the same name falls to the add branch and is replaced in
        // polylineByKey by the new marker.
        if(existing != null && existing is MarkerDelegate) {
            val marker = existing
            // Moves the existing marker (transaction 3)
            try {
                val proxy = marker.remote as MarkerRemoteProxy
                val parcel = proxy.obtainParcel()
                ComponentBinder.writeParcelable(parcel, position)
                proxy.transactAndRecycle(parcel, 3)
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
            // On update, the zIndex value is applied as the marker's rotation.
            marker.setRotation(zIndex.toFloat())
            marker.setIcon(icon.invoke())
        } else {
            val options = MarkerOptions()
            options.anchorU = 0.5f
            options.anchorV = 1.0f
            options.visible = true
            options.flat = false
            options.rotation = 0.0f
            options.infoWindowAnchorU = 0.5f
            options.infoWindowAnchorV = 0.0f
            options.alpha = 1.0f
            options.category = 0
            options.position = position
            options.icon = icon.invoke()
            options.zIndex = zIndex.toFloat()
            // A new marker is draggable exactly when the owner is dirty at the moment it is added.
            options.draggable = owner.dirty
            // Style 0 anchors at the centre (0.5, 0.5). Style 1 and any other value keep the
            // bottom-centre anchor (0.5, 1.0) set above.
            when(styleType!!) {
                0 -> {
                    options.anchorU = 0.5f
                    options.anchorV = 0.5f
                }
                1 -> {
                    options.anchorU = 0.5f
                    options.anchorV = 1.0f
                }
            }
            // Adds the marker to the map (transaction 11)
            val added: MarkerDelegate? = try {
                val remote = googleMap.remote
                val parcel = remote.obtainParcel()
                ComponentBinder.writeParcelable(parcel, options)
                val reply = remote.transactForReply(parcel, 11)
                val markerRemote = MarkerRemoteStub.asInterface(reply.readStrongBinder())
                reply.recycle()
                // A null marker binder yields no handle, so nothing is tagged or stored.
                if(markerRemote == null) null
                else {
                    // A color of 1 on the options selects SimpleMarkerDelegate; any other value
                    // selects the plain MarkerDelegate.
                    if(options.color == 1) SimpleMarkerDelegate(markerRemote) else MarkerDelegate(markerRemote)
                }
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
            if(added != null) {
                // Tags the marker with its name (transaction 29)
                try {
                    val proxy = added.remote as MarkerRemoteProxy
                    val parcel = proxy.obtainParcel()
                    ComponentBinder.writeStrongInterface(parcel, ObjectWrapper(name))
                    proxy.transactAndRecycle(parcel, 29)
                }
                catch (e: RemoteException) {
                    throw UninitializedException(e)
                }
                owner.polylineByKey.put(name, added)
            }
        }
    }
}
