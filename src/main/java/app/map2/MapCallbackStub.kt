/*
 * Receives binder callbacks from the map service and turns them into calls on a MapCanvasOwner.
 * One class serves every listener interface: the constructor picks an interface descriptor from
 * the callback type, and onTransact switches on the same type to decode the parcel and forward it.
 * The map-ready branch stores the map delegate on the owner, then builds and registers one stub
 * per listener type; within this class, the other stubs are created only there. The map-loaded
 * stub carries a TransformerCancelAdapter instead, and on load it runs and clears the owner's
 * queued actions against the delegate.
 */
package app.map2

import errors.UninitializedException
import app.map.EventCallback
import app.map.MapCanvasOwner
import app.map.TransformerCancelAdapter
import app.service.client.Preconditions
import app.service.ObjectWrapper
import binder.RemoteStub
import app.remote.NaviInsertAdapter
import app.parcel.ParcelUtils
import app.binder.MarkerRemoteStub as WrapperAdapter
import app.binder.MarkerRemoteProxy as WrapperProxy
import app.mapdelegate.MapDelegate
import app.mapdelegate.UiSettingsDelegate as UiSettingsStub
import app.map.options.MarkerDelegate
import android.location.Location
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import app.adapter.CommonHelpers
import app.text.StringUtils
import media.MediaTypeParser
import app.geo.LatLng2
import com.google.android.gms.maps.model.LatLng

/**
 * Binder stubs for the map callback interfaces; each callback type forwards to the map owner.
 */
class MapCallbackStub : RemoteStub {
    /**
     * Chooses both the descriptor handed to RemoteStub and the branch onTransact runs, and it is
     * fixed at construction. Type 0 is the marker-click branch and type 7 is the map-loaded
     * branch.
     */
    val callbackType: Int
    /**
     * Holds what callbacks forward to: a MapCanvasOwner for types 0 to 6, or a
     * TransformerCancelAdapter for type 7. onTransact casts it back according to callbackType, so
     * the pair must match.
     */
    val target: Any

    /**
     * Constructs a `MapCallbackStub` with the specified canvas owner and callback type.
     * Sets the interface descriptor based on the provided callback type.
     *
     * @param canvas the canvas owner associated with the `MapCallbackStub`.
     * @param callbackType the integer used to identify the callback type.
     * Must be one of the following:
     *   1 (MapLongClickListener),
     *   2 (MapReadyCallback),
     *   3 (MarkerDragListener),
     *   4 (MyLocationChangeListener),
     *   5 (CameraMoveListener),
     *   6 (MapClickListener), or
     *   any other value for default type (MarkerClickListener).
     */
    constructor(canvas: MapCanvasOwner, callbackType: Int) : super(descriptorFor(callbackType), 3) {
        // Type 0 gets the marker-click descriptor from the default case of descriptorFor, and it
        // also gets the marker-click branch in onTransact.
        this.callbackType = callbackType
        this.target = canvas
    }

    /**
     * Initializes the `MapCallbackStub` as a map-loaded callback for the specified `TransformerCancelAdapter`.
     *
     * @param onCancel the `TransformerCancelAdapter` instance to be associated with this stub
     */
    constructor(onCancel: TransformerCancelAdapter) : super("com.google.android.gms.maps.internal.IOnMapLoadedCallback", 3) {
        // No numbered case in onTransact matches 7, so this stub always lands in the else branch,
        // the only one that treats target as a TransformerCancelAdapter.
        this.callbackType = 7
        this.target = onCancel
    }

    /**
     * Handles remote transactions based on the callback type.
     *
     * @param code the transaction code.
     * @param data the parcel containing input data from the remote caller.
     * @param reply the parcel for writing output data to the remote caller.
     * @return `true` if the transaction was handled, `false` otherwise.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel): Boolean {
        // Each branch answers only its interface's transaction codes and returns false for any
        // other code without touching reply. A handled call starts its reply with
        // writeNoException.
        return when (callbackType) {
            0 -> {
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    // Reads the clicked marker's binder. enforceNoRemainingData runs once every
                    // argument has been consumed, before anything acts on them.
                    val title = WrapperAdapter.asInterface(data.readStrongBinder())
                    ParcelUtils.enforceNoRemainingData(data)
                    Preconditions.checkNotNull(title)

                    val mapCanvasOwner = target as MapCanvasOwner
                    val tag = try {
                        val markerDelegate = title as WrapperProxy
                        // Fetches the marker's tag with transaction 30 on the marker proxy. The
                        // reply holds a wrapped object binder, and it is unwrapped to the tag
                        // after the reply parcel has been recycled.
                        val parcel = markerDelegate.transactForReply(markerDelegate.obtainParcel(), 30)
                        val wrapper = ObjectWrapper.asInterface(parcel.readStrongBinder())
                        parcel.recycle()
                        ObjectWrapper.unwrap(wrapper)
                    } catch (e: RemoteException) {
                        // A remote failure surfaces as UninitializedException, so onTransact exits
                        // without writing any reply. Every remote call below follows the same
                        // pattern.
                        throw UninitializedException(e)
                    }

                    // The tag must be a String or null. A null tag or one starting with "--" is
                    // not reported: "--draft" is skipped while "42" reaches notifySelected. Either
                    // way the click is still answered below.
                    val str = tag as String?
                    if (str != null && !StringUtils.startsWith(str, "--", false)) {
                        mapCanvasOwner.notifySelected(str)
                    }
                    reply.writeNoException()
                    // Reports the click as consumed.
                    reply.writeInt(1)
                    true
                } else {
                    false
                }
            }

            1 -> {
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    val latLng = NaviInsertAdapter.readTypedObject(data, LatLng.CREATOR) as LatLng
                    ParcelUtils.enforceNoRemainingData(data)
                    val mapCanvasOwner2 = target as MapCanvasOwner

                    // Any element in this list fails its cast, so the list is expected to stay empty.
                    val iterator = mapCanvasOwner2.circles.iterator()
                    if (iterator.hasNext()) {
                        throw CommonHelpers.throwCastFailure(iterator)
                    }
                    // A long click makes no owner call here, so once the check passes the reply is
                    // a bare success.
                    reply.writeNoException()
                    true
                } else {
                    false
                }
            }

            2 -> {
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    // A null binder gives a null delegate. Otherwise the in-process
                    // MapDelegate is reused when the descriptor matches locally, and a remote
                    // proxy is built only when it does not.
                    val mapDelegateProxy = data.readStrongBinder().let { strongBinder ->
                        if (strongBinder == null) {
                            null
                        } else {
                            val queryLocalInterface =
                                strongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate")
                            if (queryLocalInterface is MapDelegate) queryLocalInterface
                            else {
                                MapDelegate(strongBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 3)
                            }
                        }
                    }
                    // The check runs only after the delegate binder has been consumed. The
                    // delegate may be null at this point, and MapDelegateProxy receives it as is.
                    ParcelUtils.enforceNoRemainingData(data)

                    val map = MapDelegateProxy(mapDelegateProxy)
                    val mapCanvasOwner3 = target as MapCanvasOwner
                    val delegate2 = map.remote

                    // The delegate is stored before any listener is registered. The location and
                    // camera-move branches skip their work while googleMap is null, so they find
                    // the map as soon as their callbacks start.
                    mapCanvasOwner3.googleMap = map
                    try {
                        // Before listeners are attached, the map delegate gets transaction 16
                        // carrying the int 4.
                        val parcel = delegate2.obtainParcel()
                        parcel.writeInt(4)
                        delegate2.transact(parcel, 16)
                    } catch (e: RemoteException) {
                        throw UninitializedException(e)
                    }

                    // UiSettings is fetched again for each settings call. Both calls send 0,
                    // through transactions 1 and 3 on the settings stub.
                    val uiSettings = map.getUiSettings()
                    try {
                        val uiSettingsStub = uiSettings.outerObject as UiSettingsStub
                        val parcel = uiSettingsStub.obtainParcel()
                        parcel.writeInt(0)
                        uiSettingsStub.transact(parcel, 1)
                    } catch (e: RemoteException) {
                        throw UninitializedException(e)
                    }

                    val uiSettings1 = map.getUiSettings()
                    try {
                        val uiSettingsStub = uiSettings1.outerObject as UiSettingsStub
                        val parcel = uiSettingsStub.obtainParcel()
                        parcel.writeInt(0)
                        uiSettingsStub.transact(parcel, 3)
                    } catch (e: RemoteException) {
                        throw UninitializedException(e)
                    }

                    try {
                        // The listener stubs are registered in a fixed order, each a new
                        // MapCallbackStub on the same owner written as an interface binder: type 5
                        // via 97, 6 via 28, 1 via 29, 0 via 30 and 3 via 31. A RemoteException at
                        // any step aborts the rest, so later listeners stay unregistered.
                        val uiSettings2 = MapCallbackStub(mapCanvasOwner3, 5)
                        val parcel = delegate2.obtainParcel()
                        NaviInsertAdapter.writeInterface(parcel, uiSettings2)
                        delegate2.transact(parcel, 97)
                    } catch (e: RemoteException) {
                        throw UninitializedException(e)
                    }

                    try {
                        val uiSettings3 = MapCallbackStub(mapCanvasOwner3, 6)
                        val parcel = delegate2.obtainParcel()
                        NaviInsertAdapter.writeInterface(parcel, uiSettings3)
                        delegate2.transact(parcel, 28)
                    } catch (e: RemoteException) {
                        throw UninitializedException(e)
                    }

                    try {
                        val uiSettings4 = MapCallbackStub(mapCanvasOwner3, 1)
                        val parcel = delegate2.obtainParcel()
                        NaviInsertAdapter.writeInterface(parcel, uiSettings4)
                        delegate2.transact(parcel, 29)
                    } catch (e: RemoteException) {
                        throw UninitializedException(e)
                    }

                    try {
                        val uiSettings5 = MapCallbackStub(mapCanvasOwner3, 0)
                        val parcel = delegate2.obtainParcel()
                        NaviInsertAdapter.writeInterface(parcel, uiSettings5)
                        delegate2.transact(parcel, 30)
                    } catch (e: RemoteException) {
                        throw UninitializedException(e)
                    }

                    try {
                        val uiSettings6 = MapCallbackStub(mapCanvasOwner3, 3)
                        val parcel = delegate2.obtainParcel()
                        NaviInsertAdapter.writeInterface(parcel, uiSettings6)
                        delegate2.transact(parcel, 31)
                    } catch (e: RemoteException) {
                        throw UninitializedException(e)
                    }

                    // Only an enabled owner gets transaction 22 with 1 and a type 4 location stub
                    // through transaction 36. Otherwise no location stub is registered here.
                    if (mapCanvasOwner3.enabled) {
                        try {
                            val parcel = delegate2.obtainParcel()
                            parcel.writeInt(1)
                            delegate2.transact(parcel, 22)
                        } catch (e: RemoteException) {
                            throw UninitializedException(e)
                        }

                        try {
                            val uiSettings7 = MapCallbackStub(mapCanvasOwner3, 4)
                            val parcel = delegate2.obtainParcel()
                            NaviInsertAdapter.writeInterface(parcel, uiSettings7)
                            delegate2.transact(parcel, 36)
                        } catch (e: RemoteException) {
                            throw UninitializedException(e)
                        }
                    }

                    // The stored delegate is read back from the owner rather than reusing map, so
                    // registering the map-loaded stub depends on what googleMap returns now.
                    val delegate11 = mapCanvasOwner3.googleMap
                    if (delegate11 != null) {
                        // The map-loaded branch expects to find the owner in this adapter's target
                        // and a MapDelegateProxy in its operation.
                        val transformerCancelAdapter = TransformerCancelAdapter(mapCanvasOwner3, map)
                        val delegate12 = delegate11.remote
                        try {
                            val uiSettings8 = MapCallbackStub(transformerCancelAdapter)
                            val writeTo = delegate12.obtainParcel()
                            NaviInsertAdapter.writeInterface(writeTo, uiSettings8)
                            // Transaction 42 registers the map-loaded stub. It is built with the
                            // adapter constructor, so its callbackType is 7.
                            delegate12.transact(writeTo, 42)
                        } catch (e: RemoteException) {
                            throw UninitializedException(e)
                        }
                    }

                    // Success is written only after every registration above has gone through.
                    reply.writeNoException()
                    true
                } else {
                    false
                }
            }

            3 -> {
                val mapOverlayManager = target as MapCanvasOwner
                // The marker-drag codes are 1 for drag start, 2 for dragging and 3 for drag end.
                // The three branches decode the same way and differ only in the owner method they
                // call.
                when (code) {
                    1 -> {
                        val title2 = WrapperAdapter.asInterface(data.readStrongBinder())
                        ParcelUtils.enforceNoRemainingData(data)
                        // The marker binder is wrapped so its tag and position can be read. The
                        // position is read when the callback runs, so it is where the marker is at
                        // that moment.
                        val markerDelegate2 = MarkerDelegate(title2)
                        val tag2 = markerDelegate2.getTag()
                        if (tag2 != null) {
                            // Unlike the click branch, a non-null tag must be a String here. Tags
                            // starting with "--" still get a reply but no owner call.
                            val str2 = tag2 as String
                            if (!StringUtils.startsWith(str2, "--", false)) {
                                mapOverlayManager.notifyDragStart(
                                    str2,
                                    LatLng2(markerDelegate2.getPosition().latitude, markerDelegate2.getPosition().longitude)
                                )
                            }
                        }
                        reply.writeNoException()
                    }

                    2 -> {
                        val title3 = WrapperAdapter.asInterface(data.readStrongBinder())
                        ParcelUtils.enforceNoRemainingData(data)
                        // Decoded as in drag start and reported through notifyDragging.
                        val markerDelegate3 = MarkerDelegate(title3)
                        val tag3 = markerDelegate3.getTag()
                        if (tag3 != null) {
                            val str3 = tag3 as String
                            if (!StringUtils.startsWith(str3, "--", false)) {
                                mapOverlayManager.notifyDragging(
                                    str3,
                                    LatLng2(markerDelegate3.getPosition().latitude, markerDelegate3.getPosition().longitude)
                                )
                            }
                        }
                        reply.writeNoException()
                    }

                    3 -> {
                        val title4 = WrapperAdapter.asInterface(data.readStrongBinder())
                        ParcelUtils.enforceNoRemainingData(data)
                        // Decoded as in drag start and reported through notifyDragEnd.
                        val markerDelegate4 = MarkerDelegate(title4)
                        val tag4 = markerDelegate4.getTag()
                        if (tag4 != null) {
                            val str4 = tag4 as String
                            if (!StringUtils.startsWith(str4, "--", false)) {
                                mapOverlayManager.notifyDragEnd(
                                    str4,
                                    LatLng2(markerDelegate4.getPosition().latitude, markerDelegate4.getPosition().longitude)
                                )
                            }
                        }
                        reply.writeNoException()
                    }

                    else -> return false
                }
                // Reached only after one of the three drag codes has written its reply.
                true
            }

            4 -> {
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    val params = ObjectWrapper.asInterface(data.readStrongBinder())
                    ParcelUtils.enforceNoRemainingData(data)
                    // The location arrives as a wrapped object and is unwrapped to an
                    // android.location.Location.
                    val location = ObjectWrapper.unwrap(params) as Location
                    val mapCanvasOwner4 = target as MapCanvasOwner
                    val delegate13 = mapCanvasOwner4.googleMap
                    if (delegate13 != null) {
                        // busy and paused make the camera follow only the first fix. With both
                        // false, the camera moves to the fix with 15f and both become true; every
                        // later fix finds busy true and skips the move. If busy is cleared
                        // elsewhere while paused stays true, the next fix only sets busy again.
                        if (!mapCanvasOwner4.busy) {
                            if (!mapCanvasOwner4.paused) {
                                delegate13.moveCamera(
                                    MediaTypeParser.newLatLngZoom(LatLng(location.getLatitude(), location.getLongitude()), 15f)
                                )
                                mapCanvasOwner4.paused = true
                            }
                            mapCanvasOwner4.busy = true
                        }

                        // Every fix is posted to events while a delegate is set, whether or not
                        // the camera moved. With no delegate the fix is dropped but still
                        // answered.
                        val events = mapCanvasOwner4.events
                        val latLng2 = LatLng2(location.getLatitude(), location.getLongitude())
                        events.postValue(latLng2)
                    }
                    reply.writeNoException()
                    true
                } else {
                    false
                }
            }

            5 -> {
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    val mapCanvasOwner5 = target as MapCanvasOwner
                    val delegate16 = mapCanvasOwner5.googleMap
                    if (delegate16 != null) {
                        // A camera move is reported only while a delegate is set, and the current
                        // bearing is read from the camera position at the time of the callback.
                        mapCanvasOwner5.notifyValueChanged(delegate16.getCameraPosition().bearing)
                    }
                    // The reply is written even when no delegate is set.
                    reply.writeNoException()
                    true
                } else {
                    false
                }
            }

            6 -> {
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    val latLng3 = NaviInsertAdapter.readTypedObject(data, LatLng.CREATOR) as LatLng
                    ParcelUtils.enforceNoRemainingData(data)
                    val mapCanvasOwner6 = target as MapCanvasOwner
                    // The clicked map point is converted to LatLng2 before it reaches the owner.
                    mapCanvasOwner6.notifyMapClick(LatLng2(latLng3.latitude, latLng3.longitude))
                    reply.writeNoException()
                    true
                } else {
                    false
                }
            }

            else -> {
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    val transformerCancelAdapter2 = target as TransformerCancelAdapter
                    val mapCanvasOwner7 = transformerCancelAdapter2.target as MapCanvasOwner
                    val mapDelegateProxy2 = transformerCancelAdapter2.operation as MapDelegateProxy
                    val activity = mapCanvasOwner7.activity
                    // The activity is notified only if present, and it must implement
                    // EventCallback.
                    if (activity != null) {
                        (activity as EventCallback).onCanvasCreated(mapCanvasOwner7)
                    }
                    val pendingCallbacks = mapCanvasOwner7.pendingActions
                    // Actions queued on the owner before the map loaded now run, in list order,
                    // with the loaded proxy. The list is cleared afterwards, so each action runs
                    // once. If one throws, clear is never reached and the queue keeps every
                    // action.
                    for (callback in pendingCallbacks) {
                        callback.invoke(mapDelegateProxy2)
                    }
                    pendingCallbacks.clear()
                    reply.writeNoException()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * descriptorFor sits in the companion because it is evaluated in the superclass constructor
     * call, before any instance state exists.
     */
    companion object {
        /**
         * Returns the descriptor string associated with the specified callback type.
         *
         * The descriptor is used to uniquely identify the callback interface.
         *
         * @param callbackType the integer that represents the callback type.
         *                Must be one of the following:
         *                1 (MapLongClickListener),
         *                2 (MapReadyCallback),
         *                3 (MarkerDragListener),
         *                4 (MyLocationChangeListener),
         *                5 (CameraMoveListener),
         *                6 (MapClickListener),
         *                or any other value for the default type (MarkerClickListener).
         * @return the corresponding descriptor string for the given callback type.
         */
        private fun descriptorFor(callbackType: Int): String = when (callbackType) {
            // Each descriptor must agree with its branch in onTransact. Type 0 has no case of its
            // own and takes the default marker-click descriptor.
            1 -> "com.google.android.gms.maps.internal.IOnMapLongClickListener"
            2 -> "com.google.android.gms.maps.internal.IOnMapReadyCallback"
            3 -> "com.google.android.gms.maps.internal.IOnMarkerDragListener"
            4 -> "com.google.android.gms.maps.internal.IOnMyLocationChangeListener"
            5 -> "com.google.android.gms.maps.internal.IOnCameraMoveListener"
            6 -> "com.google.android.gms.maps.internal.IOnMapClickListener"
            else -> "com.google.android.gms.maps.internal.IOnMarkerClickListener"
        }
    }
}
