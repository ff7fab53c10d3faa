package app.map

import android.os.RemoteException
import app.block.ChoiceBinding
import app.map2.MapCallbackStub
import app.mapsdk.MapViewRemoteProxy
import app.remote.NaviInsertAdapter
import errors.UninitializedException

/**
 * Asks the map-view delegate for its map (the delegate's call 9): [owner] gets it through a
 * map-ready callback stub (MapCallbackStub type 2).
 */
fun ChoiceBinding.requestMap(owner: MapCanvasOwner) {
    val proxy = remote as MapViewRemoteProxy
    try {
        val parcel = proxy.obtainParcel()
        NaviInsertAdapter.writeInterface(parcel, MapCallbackStub(owner, 2))
        proxy.transactAndRecycle(parcel, 9)
    } catch (e: RemoteException) {
        throw UninitializedException(e)
    }
}
