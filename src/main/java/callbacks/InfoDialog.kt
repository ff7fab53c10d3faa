/*
 * Handles a back gesture by branching on type: 0 resumes a CalcTask, 1 runs a Runnable, and any
 * other value invokes a Thunk stored in target.
 */
package callbacks

import android.window.OnBackInvokedCallback
import app.collections.CalcTask
import app.functions.Thunk

class InfoDialog(@JvmField val type: Int, @JvmField val target: Any?) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        // target must be of the class its type selects, or the cast throws ClassCastException.
        when (type) {
            0 -> (target as CalcTask).resume()
            1 -> (target as Runnable).run()
            else -> (target as Thunk).invoke()
        }
    }
}
