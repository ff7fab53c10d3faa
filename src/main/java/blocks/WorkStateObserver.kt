package blocks

import androidx.lifecycle.Observer
import app.breakpoint.PumpUtils

/**
 * Observer of the drone's work state on the work parameter screen: each new state is written to
 * the work log under the observer's [kind].
 */
class WorkStateObserver(private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        PumpUtils.logAndRecord("workState $kind: $value")
    }
}
