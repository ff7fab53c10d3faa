/*
 * Serves two callback roles, casting the stored target and operation as each role needs: as an
 * Expected transformer it passes the input mode to LocationServiceImpl.onClientModeChanged, and on
 * cancel it ends the Animator. Used in the other role, the casts throw ClassCastException.
 */
package app.map

import android.animation.Animator
import android.util.Log
import app.callbacks.CallbackSupplier
import app.operations.Refreshable
import com.mapbox.bindgen.Expected
import com.mapbox.common.location.BaseLiveTrackingClient
import com.mapbox.common.location.LocationServiceImpl

class TransformerCancelAdapter(val target: Any, val operation: Any) :
    Expected.Transformer<Any?, Any?>, CallbackSupplier {

    override fun invoke(input: Any?): Any? {
        val svc = target as LocationServiceImpl
        val op = operation as String
        val mode = input as BaseLiveTrackingClient.LifecycleMode
        return LocationServiceImpl.onClientModeChanged(svc, op, mode)
    }

    override fun onCancel() {
        val animator = target as Animator
        val op = operation as Refreshable
        animator.end()
        // Level 2 is Log.VERBOSE; the message is built only when that tag is loggable.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation $op has been canceled.")
        }
    }
}
