/*
 * Wraps a remote map view behind the overlay API of MapOverlayManager. It builds the view
 * container, forwards host lifecycle calls to the remote delegate or, when there is none, to its
 * helper, and turns overlay requests into binder transactions. Drawing requests become action
 * objects passed to runWhenReady, which runs them at once when googleMap is set and otherwise
 * appends them to pendingActions. Named overlay handles are kept in polylineByKey and their bounds
 * in boundsByName, and removal and clearing update both maps. Every RemoteException is rethrown as
 * UninitializedException.
 */
package app.map

import android.graphics.Point
import app.map.EventCallback as MapEventListener
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.os.StrictMode
import android.widget.FrameLayout
import app.actions.NameListAction
import app.binder.ComponentBinder
import app.binder.MarkerRemoteProxy
import app.parcel.PolygonDelegateProxy as PolygonRemoteProxy
import app.maps.internal.PolylineProxy as RemoteHandleProxy
import app.block.ChoiceBinding
import errors.UninitializedException
import app.drone.BaseActivity
import app.functions.Thunk
import app.geo.LatLng2
import app.geometry.CurvePoint
import app.map.options.LatLngBoundsBuilder
import app.map.options.MarkerDelegate
import app.map.options.PolylineHandle
import app.map.options.RemoteHandle
import app.map2.MapContainerLayout
import app.map2.MapDelegateProxy
import app.mapsdk.MapStateBundles
import app.mapsdk.MapViewRemoteProxy
import app.mapsdk.ProjectionWrapper
import app.remote.RemoteProxy
import app.service.LifecycleStep
import app.service.ObjectWrapper
import app.service.RemoteViewLoader
import app.core.ClientHelper as PolygonShape
import app.ui.binding.BlocksLocalBinding
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import app.bridge.IconFactoryBridge
import app.map.options.BitmapDescriptor
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Hosts the remote map view and keeps named overlays in `polylineByKey` with their bounds in
 * `boundsByName`. Map calls made before the map is ready are queued in `pendingActions`.
 */
class MapCanvasOwner(frameLayout: FrameLayout, val enabled: Boolean, runHandler: Bundle?, listener: MapEventListener) : MapOverlayManager(frameLayout.getContext()) {

    /**
     * While this is null, runWhenReady queues actions instead of running them, getSelectedPoint
     * returns null, getDefaultWidth returns 0 and createPointOverlay returns the (-1000, -1000)
     * point.
     */
    var googleMap: MapDelegateProxy? = null
    val mapView: MapContainerLayout
    /**
     * Bounds are keyed like polylineByKey and are recorded when a draw is requested, whether the
     * action ran at once or was queued.
     */
    val boundsByName: LinkedHashMap<String, LatLngBounds>

    init {
        val view = MapContainerLayout(frameLayout.getContext())
        val helpers = view.helper
        mapView = view
        boundsByName = LinkedHashMap()
        // A saved bundle restores paused from the noMove flag that onCreate writes.
        if(runHandler != null) {
            paused = runHandler.getBoolean("noMove")
        }
        // Throws ClassCastException unless the listener is a BaseActivity.
        activity = listener as BaseActivity
        // -1 and -1 are MATCH_PARENT, so the container fills the frame.
        mapView.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
        frameLayout.addView(mapView)
        // The thread policy is relaxed to permitAll only while the remote view loads. The finally
        // block restores the previous policy even if loading throws.
        val threadPolicy = StrictMode.getThreadPolicy()
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build())
        try {
            helpers.runStep(runHandler, RemoteViewLoader(helpers, runHandler))
            // If there is still no delegate after the load step, the container shows the
            // unavailable placeholder instead of a map.
            if(helpers.delegate == null) {
                BlocksLocalBinding.showUnavailable(mapView)
            }
        }
        finally {
            StrictMode.setThreadPolicy(threadPolicy)
        }
        // This check runs after the view has been added and loaded, so it guards only the map
        // request below.
        if(Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("getMapAsync() must be called on the main thread")
        }
        // With a delegate the map is requested now. Otherwise this owner is added to the helper's
        // pending callbacks list.
        val choiceBinding = helpers.delegate as ChoiceBinding?
        if(choiceBinding != null) {
            choiceBinding.requestMap(this)
        } else {
            (helpers.pendingCallbacks as ArrayList<Any?>).add(this)
        }
    }

    val pendingActions: ArrayList<(MapDelegateProxy) -> Unit> = ArrayList()

    /**
     * Writes state into the bundle rather than reading from it: first the noMove flag, then the
     * map state. The bundle must not be null, because it is dereferenced with !!.
     */
    override fun onCreate(runHandler: Bundle?) {
        val r = runHandler!!
        r.putBoolean("noMove", paused)
        val helper = mapView.helper
        val choiceBinding = helper.delegate as ChoiceBinding?
        if(choiceBinding != null) {
            try {
                val bundle = Bundle()
                // The map state goes out in a fresh bundle with transaction 7. The reply is read
                // back into that bundle only when its leading int is non-zero. Either way the
                // bundle is copied back into runHandler, so a zero flag leaves the state as it was
                // sent.
                MapStateBundles.copyMapState(runHandler, bundle)
                val iMapViewDelegate = choiceBinding.remote as MapViewRemoteProxy
                val parcel = iMapViewDelegate.obtainParcel()
                ComponentBinder.writeParcelable(parcel, bundle)
                val parcel2 = iMapViewDelegate.transactForReply(parcel, 7)
                if(parcel2.readInt() != 0) {
                    bundle.readFromParcel(parcel2)
                }
                parcel2.recycle()
                MapStateBundles.copyMapState(bundle, runHandler)
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
        } else {
            // Without a delegate, any state the helper kept is copied into the bundle instead.
            val savedState = helper.savedState as Bundle?
            if(savedState != null) {
                r.putAll(savedState)
            }
        }
    }

    override fun onPause() {
        val helper = mapView.helper
        // Runs helper step 0 with no bundle; onStop does the same with step 1.
        helper.runStep(null, LifecycleStep(helper, 0))
    }

    override fun onDestroy() {
        val helper = mapView.helper
        val choiceBinding = helper.delegate as ChoiceBinding?
        if(choiceBinding != null) {
            try {
                val iMapViewDelegate = choiceBinding.remote as MapViewRemoteProxy
                // A successful transaction returns at once, so dropStepsFrom runs only when there
                // is no delegate. onStart and refreshOverlays follow the same pattern with their
                // own codes.
                iMapViewDelegate.transactAndRecycle(iMapViewDelegate.obtainParcel(), 13)
                return
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
        }
        helper.dropStepsFrom(4)
    }

    /**
     * Queues a MarkerAction whose icon is built on demand from the letter and colour. The 200 is
     * passed as MarkerAction's zIndex argument, and rotation is passed as its style type, which
     * picks the anchor.
     */
    override fun addMarker(mName: String, latitude: Double, longitude: Double, letter: String, color: Int, rotation: Int, rotationInDeg: Float) {
        @Suppress("UNCHECKED_CAST")
        val circleMarkerListener = OverlayActionLambda(this, letter, color, 0) as () -> BitmapDescriptor
        val event = MarkerAction(this, mName, latitude, longitude, 200, circleMarkerListener, rotation)
        runWhenReady(event)
        return
    }

    override fun removePoint(name: String) {
        // An unknown name makes no remote call; the two map removals below still run and change
        // nothing.
        val any = polylineByKey[name]
        if(any is PolylineHandle) {
            // Transaction 1 goes to the remote of whichever handle type is stored. An entry of any
            // other type is only dropped from the maps.
            try {
                val base = any.remote as PolygonRemoteProxy
                base.transactAndRecycle(base.obtainParcel(), 1)
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
        } else if(any is RemoteHandle) {
            try {
                val base = any.remote as RemoteHandleProxy
                base.transactAndRecycle(base.obtainParcel(), 1)
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
        } else if(any is MarkerDelegate) {
            try {
                val base = any.remote as MarkerRemoteProxy
                base.transactAndRecycle(base.obtainParcel(), 1)
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
        }
        polylineByKey.remove(name)
        boundsByName.remove(name)
    }

    /**
     * Returns the camera bearing, or 0 when there is no map or no camera position.
     */
    override fun getDefaultWidth(): Float {
        val proxy = googleMap
        if(proxy != null) {
            val position = proxy.getCameraPosition()
            if(position != null) {
                return position.bearing
            }
        }
        return 0.0f
    }

    override fun createPointOverlay(latitude: Double, longitude: Double): CurvePoint {
        val map = googleMap
        if(map == null) {
            return CurvePoint(-1000.0, -1000.0)
        }
        // Fetches the map's projection (transaction 26)
        val projection: RemoteProxy? = try {
            val remote = map.remote
            val parcel = remote.transactForReply(remote.obtainParcel(), 26)
            val readStrongBinder = parcel.readStrongBinder()
            // queryLocalInterface returns the existing ProjectionWrapper when the binder is local.
            // Otherwise the binder is wrapped in a new proxy.
            val projectionWrapper: RemoteProxy? = if(readStrongBinder != null) kotlin.run {
                val queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate")
                if(queryLocalInterface is ProjectionWrapper) queryLocalInterface else ProjectionWrapper(readStrongBinder, "com.google.android.gms.maps.internal.IProjectionDelegate", 3)
            } else null
            parcel.recycle()
            projectionWrapper
        }
        catch (e: RemoteException) {
            throw UninitializedException(e)
        }
        val latLng = LatLng(latitude, longitude)
        // Converts the position to a screen point (transaction 2)
        val point: Point = try {
            // If the projection binder was null, projection is null here and the !! throws
            // NullPointerException.
            val parcel2 = projection!!.obtainParcel()
            ComponentBinder.writeParcelable(parcel2, latLng)
            val parcel3 = projection.transactForReply(parcel2, 2)
            val completion = ObjectWrapper.asInterface(parcel3.readStrongBinder())
            parcel3.recycle()
            // The reply holds an object wrapper, and unwrapping it gives the screen Point. For
            // example, a point at (120, 340) becomes CurvePoint(120.0, 340.0).
            ObjectWrapper.unwrap(completion) as Point
        }
        catch (e: RemoteException) {
            throw UninitializedException(e)
        }
        return CurvePoint(point.x.toDouble(), point.y.toDouble())
    }

    override fun clearOverlays() {
        // Index markers are cleared first, then every handle is removed remotely. A remote failure
        // partway through throws before the maps are cleared, so all entries stay in place.
        clearIndexMarkers()
        for(value in polylineByKey.values) {
            if(value is PolylineHandle) {
                try {
                    val binder = value.remote as PolygonRemoteProxy
                    binder.transactAndRecycle(binder.obtainParcel(), 1)
                }
                catch (e: RemoteException) {
                    throw UninitializedException(e)
                }
            } else if(value is RemoteHandle) {
                try {
                    val binder = value.remote as RemoteHandleProxy
                    binder.transactAndRecycle(binder.obtainParcel(), 1)
                }
                catch (e: RemoteException) {
                    throw UninitializedException(e)
                }
            } else if(value is MarkerDelegate) {
                try {
                    val binder = value.remote as MarkerRemoteProxy
                    binder.transactAndRecycle(binder.obtainParcel(), 1)
                }
                catch (e: RemoteException) {
                    throw UninitializedException(e)
                }
            }
        }
        polylineByKey.clear()
        boundsByName.clear()
    }

    override fun getSelectedPoint(): LatLng2? {
        val proxy = googleMap
        if(proxy == null) {
            return null
        }
        // Reads the camera position twice, once for each coordinate.
        return LatLng2(proxy.getCameraPosition().target.latitude, proxy.getCameraPosition().target.longitude)
    }

    /**
     * Only PolylineHandle entries change; other kinds and unknown keys are ignored. Visible gives
     * axisColor fill, errorColor stroke and z-index 20; hidden gives fillColor fill, stroke -1 and
     * z-index 10.
     */
    override fun setPolylineVisible(key: String, visible: Boolean) {
        val any = polylineByKey[key]
        if(any is PolylineHandle) {
            val fillColor = if(visible) ColorDefaults.axisColor else ColorDefaults.fillColor
            val remote = any.remote
            // Fill colour (transaction 11)
            try {
                val proxy = remote as PolygonRemoteProxy
                val parcel = proxy.obtainParcel()
                parcel.writeInt(fillColor)
                proxy.transactAndRecycle(parcel, 11)
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
            val strokeColor = if(visible) ColorDefaults.errorColor else -1
            // Stroke colour (transaction 9)
            val width: Float = try {
                val proxy = remote as PolygonRemoteProxy
                val parcel = proxy.obtainParcel()
                parcel.writeInt(strokeColor)
                proxy.transactAndRecycle(parcel, 9)
                // The value kept in width is the z-index sent in the next step.
                if(visible) 20.0f else 10.0f
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
            // Z-index (transaction 13)
            try {
                val proxy = remote as PolygonRemoteProxy
                val parcel = proxy.obtainParcel()
                parcel.writeFloat(width)
                proxy.transactAndRecycle(parcel, 13)
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
        }
    }

    /**
     * Runs the action synchronously on the caller's thread when the map is present. Otherwise it
     * is appended to pendingActions in call order.
     */
    fun runWhenReady(action: (MapDelegateProxy) -> Unit) {
        val map = googleMap
        if(map == null) {
            pendingActions.add(action)
            return
        }
        action.invoke(map)
    }

    override fun refreshOverlays() {
        val helper = mapView.helper
        val choiceBinding = helper.delegate as ChoiceBinding?
        if(choiceBinding != null) {
            try {
                val iMapViewDelegate = choiceBinding.remote as MapViewRemoteProxy
                iMapViewDelegate.transactAndRecycle(iMapViewDelegate.obtainParcel(), 5)
                return
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
        }
        helper.dropStepsFrom(1)
    }

    override fun drawPolyline(key: String, list: List<*>, color: Int, width: Float, strokeColor: Int, ptr: Int) {
        // With fewer than three points, the overlay under key is removed and nothing is drawn. For
        // example, a two-point list only clears it.
        if(list.size < 3) {
            removePoint(key)
        } else {
            // Because of the unchecked cast, an element of any other type fails with
            // ClassCastException during conversion.
            toLatLngs(list as List<LatLng2>).also { arrayList ->
                val event = PolylineUpdater(this, key, arrayList, width, color, strokeColor, ptr)
                runWhenReady(event)
                // The bounds are stored now, whether the update ran at once or is waiting in
                // pendingActions.
                boundsByName.put(key, toLatLngBounds(arrayList))
            }
        }
    }

    override fun onStart() {
        val helper = mapView.helper
        // With a delegate, only transaction 4 is sent. Without one, the helper drops its steps
        // from 5.
        val choiceBinding = helper.delegate as ChoiceBinding?
        if(choiceBinding != null) {
            try {
                val iMapViewDelegate = choiceBinding.remote as MapViewRemoteProxy
                iMapViewDelegate.transactAndRecycle(iMapViewDelegate.obtainParcel(), 4)
                return
            }
            catch (e: RemoteException) {
                throw UninitializedException(e)
            }
        }
        helper.dropStepsFrom(5)
    }

    /**
     * Each inner list is one ring converted to LatLng, and the bounds come from the first ring
     * only. An empty list throws IndexOutOfBoundsException at list2[0], after the action has
     * already run or been queued.
     */
    override fun updatePolygon(width: Float, color: Int, key: String, list: List<*>) {
        val list2 = ArrayList<List<LatLng>>()
        for(i in list) {
            list2.add(toLatLngs(i as List<LatLng2>))
        }
        runWhenReady(PolygonUpdateAction(this, key, list2, width, color))
        boundsByName.put(key, toLatLngBounds(list2[0]))
    }

    /**
     * Only an existing marker under key is restyled, with a new text icon; its rotation becomes
     * 210 when isWhite and 200 otherwise.
     */
    override fun addLabel(color: Int, key: String, text: String, isWhite: Boolean) {
        val any = polylineByKey[key]
        if(any != null && any is MarkerDelegate) {
            any.setIcon(IconFactoryBridge.toDescriptor(iconFactory.createIcon(color, text)))
            any.setRotation(if(isWhite) 210.0f else 200.0f)
        }
    }

    override fun moveCameraTo(latitude: Double, longitude: Double) {
        runWhenReady(CameraUpdateAction(this, latitude, longitude, 1))
    }

    /**
     * Only PolylineHandle entries are tested, each costing one remote round trip to fetch its
     * points. Markers and other handles never match.
     */
    override fun findPointsNear(point: LatLng2): ArrayList<String> {
        val ret = ArrayList<String>()
        for(entry in polylineByKey) {
            val any = entry.value
            val containsPoint = if(any is PolylineHandle) {
                // Reads the polygon's points (transaction 4)
                val points: List<LatLng> = try {
                    val proxy = any.remote as PolygonRemoteProxy
                    val parcel = proxy.transactForReply(proxy.obtainParcel(), 4)
                    val created = parcel.createTypedArrayList(LatLng.CREATOR)
                    parcel.recycle()
                    created
                }
                catch (e: RemoteException) {
                    throw UninitializedException(e)
                }
                // Vertices become CurvePoint(longitude, latitude), x then y, and the query point
                // is swapped the same way so the containment test compares like axes.
                points.mapTo(ArrayList()) { latLng -> CurvePoint(latLng.longitude, latLng.latitude) }.let { list ->
                    PolygonShape(list).containsPoint(
                        CurvePoint(point.longitude, point.latitude)
                    )
                }
            } else {
                false
            }
            if(containsPoint) {
                ret.add(entry.key)
            }
        }
        return ret
    }

    override fun createPolyline(mEventOwner: String, factories: List<*>, circleRadius: Int, graphicThickness: Float, circleFillColor: Int, isFilled: Boolean) {
        // The threshold here is two points, against three in drawPolyline. A single point removes
        // the overlay under mEventOwner.
        if(factories.size < 2) {
            removePoint(mEventOwner)
        } else {
            toLatLngs(factories as List<LatLng2>).also { arrayList ->
                val event = PolylineAddAction(isFilled, arrayList, this, mEventOwner, circleFillColor, graphicThickness, circleRadius)
                runWhenReady(event)
                boundsByName.put(mEventOwner, toLatLngBounds(arrayList))
            }
        }
    }

    override fun removeAllOverlays() {
        // Fits the camera to every shape that has stored bounds, as the other maps do.
        val Runnable = NameListAction(ArrayList(boundsByName.keys), 1, this)
        runWhenReady(Runnable)
    }

    override fun onStop() {
        val helper = mapView.helper
        helper.runStep(null, LifecycleStep(helper, 1))
    }

    /**
     * Queues a MarkerAction with style type 0, so the marker is anchored at its centre.
     * circleRadiusMeters is passed as MarkerAction's zIndex argument.
     */
    override fun addImageMarker(key: String, latitude: Double, longitude: Double, circleStrokeColor: Int, circleRadiusMeters: Int, circleFillColor: Int) {
        @Suppress("UNCHECKED_CAST")
        val factory = DroneActionLambda(circleStrokeColor, 0) as () -> BitmapDescriptor
        runWhenReady(MarkerAction(this, key, latitude, longitude, circleRadiusMeters, factory, 0))
        return
    }

    override fun setPathPoints(list: List<*>) {
        // Uses the same NameListAction mode as removeAllOverlays, but with keys chosen by the
        // caller.
        val EventId = NameListAction(list as List<String>, 1, this)
        runWhenReady(EventId)
        return
    }

    /** Fits the camera to the points with 100 pixels of padding, as setPathPoints does; one point is only centred. */
    override fun setPoints(points: List<LatLng2>) {
        // An empty list does nothing. A single point goes through moveCameraTo, and so through the
        // remote-factory camera path.
        if (points.size == 1) moveCameraTo(points[0].latitude, points[0].longitude)
        if (points.size > 1) {
            val bounds = toLatLngBounds(toLatLngs(points))
            runWhenReady { map -> map.moveCamera(media.MediaTypeParser.newLatLngBounds(bounds, 100)) }
        }
    }

    override fun addCircleAt(latitude: Double, longitude: Double, m: Float) {
        val cameraMover = CameraUpdateAction(this, latitude, longitude, 0)
        runWhenReady(cameraMover)
        return
    }

    companion object {
        @JvmStatic
        fun toLatLngBounds(list: List<LatLng>): LatLngBounds {
            val builder = LatLngBoundsBuilder()
            for(factory in list) {
                builder.include(factory)
            }
            return builder.build()
        }

        @JvmStatic
        fun toLatLngs(list: List<LatLng2>): ArrayList<LatLng> {
            val trees: ArrayList<LatLng> = ArrayList<LatLng>()
            for(next in list) {
                trees.add(LatLng(next.latitude, next.longitude))
            }
            return trees
        }
    }
}
