package app.binder

import android.os.IBinder

/** Turns a marker delegate binder from the map into its client, reusing a same-process one. */
object MarkerRemoteStub {
    @JvmStatic
    fun asInterface(binder: IBinder?): MarkerRemoteProxy? {
        if (binder == null) return null
        val local = binder.queryLocalInterface(MarkerRemoteProxy.DESCRIPTOR)
        return local as? MarkerRemoteProxy ?: MarkerRemoteProxy(binder)
    }
}
