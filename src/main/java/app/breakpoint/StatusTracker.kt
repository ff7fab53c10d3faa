package app.breakpoint

import androidx.lifecycle.MutableLiveData
import app.geo.LatLng2
import app.marker.MarkerItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tracks incoming event codes and resets its state when a tracked code arrives.
 */
class StatusTracker(val view: Int) {

    val forState = MutableLiveData<Any?>()
    val newState = MutableLiveData<Any?>()
    val history = arrayListOf<Any?>()
    val _breakItems = arrayListOf<Any?>()
    var lastCode = -1
    var prevCode = -1
    var active = false
    var job: Job? = null

    fun setBreakItems(items: List<Any?>) {
        _breakItems.clear()
        _breakItems.addAll(items)
    }

    /**
     * Events with index 1 are ignored entirely.
     */
    fun onEvent(code: Int, index: Short) {
        if (index.toInt() != 1) {
            // tracked codes are 20..23 in mode 1 and 8 or 9 otherwise
            if (if (view == 1) code in 20..23 else code == 8 || code == 9) {
                lastCode = code
            }
            // Code 4 after a tracked code restarts the coroutine, cancelling any earlier job so
            // only one runs.
            if (if (view == 1) lastCode in 20..23 else lastCode == 8 || lastCode == 9) {
                if (code == 4) {
                    active = true
                    job?.cancel(null)
                    job = GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { lineAdjustCoroutine(this@StatusTracker) }
                }
            }
            if (if (view == 1) code !in 20..23 else code != 8 && code != 9) {
                prevCode = code
            }
            // While the last untracked code is itself tracked, reset is skipped; prevCode never
            // takes a tracked value, so this check only guards that case.
            if (if (view == 1) prevCode in 20..23 else prevCode == 8 || prevCode == 9) {
                return
            }
            // A tracked code clears active and breaks both state holders.
            if (if (view == 1) code in 20..23 else code == 8 || code == 9) {
                active = false
                forState.postValue(emptyList<Any?>())
                newState.postValue(emptyList<Any?>())
            }
        }
    }

    /** The break items as route markers: the list mode 1 adjusts. */
    @Suppress("UNCHECKED_CAST")
    val markers: List<MarkerItem>
        get() = _breakItems as List<MarkerItem>

    /** The break items as points, taken in start/end pairs: the list mode 2 adjusts. */
    @Suppress("UNCHECKED_CAST")
    val points: List<LatLng2>
        get() = _breakItems as List<LatLng2>
}
