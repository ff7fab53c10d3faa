package app.drone

import androidx.lifecycle.ViewModel

/**
 * The view model the map screens share: [bklivedata] is set to 1 when a break point was put back
 * into the route to re-plan it (the work screen reads it), and [state] is 0 until the video screen
 * has set its navigation mode, then 1.
 */
class DownloadRequest : ViewModel() {
    val bklivedata = androidx.lifecycle.MutableLiveData<Int>()
    var state = 0
}
