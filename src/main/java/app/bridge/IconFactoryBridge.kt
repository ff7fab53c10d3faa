package app.bridge

import android.graphics.Bitmap
import android.os.RemoteException
import app.binder.ComponentBinder
import app.map.options.BitmapDescriptor
import app.maps.internal.DescriptorFactoryProxy
import app.service.ObjectWrapper
import app.service.client.Preconditions
import errors.UninitializedException

/**
 * The map SDK's icon factory, set once the map SDK is initialised ([factoryDelegate]); marker icons
 * are made through it.
 */
object IconFactoryBridge {
    @JvmStatic
    var factoryDelegate: DescriptorFactoryProxy? = null

    /** The icon of [bitmap] (the factory's call 6); throws before the factory is set. */
    @JvmStatic
    fun toDescriptor(bitmap: Bitmap): BitmapDescriptor {
        val factory = factoryDelegate
        Preconditions.checkNotNullWithMessage("IBitmapDescriptorFactory is not initialized", factory)
        try {
            val data = factory!!.obtainData()
            ComponentBinder.writeParcelable(data, bitmap)
            val reply = factory.transactAndReply(data, 6)
            val remote = ObjectWrapper.asInterface(reply.readStrongBinder())
            reply.recycle()
            return BitmapDescriptor(remote)
        } catch (e: RemoteException) {
            throw UninitializedException(e)
        }
    }
}
