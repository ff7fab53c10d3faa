/*
 * Android view model that registers as an NTRIP listener and owns a DispatchingObserver built with
 * itself. When cleared, it detaches that observer from liveDataObserver, if one is set, and
 * removes itself from ConnectionManager2's listeners.
 */
package app.blocks

import android.app.Application
import app.location.LocationInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.AppConfig2
import app.ntrip.NtripListener
import ags.liveData.DispatchingObserver

class RtcmViewModel(
    app: Application
) : AndroidViewModel(
    app
),
    NtripListener {
    var liveDataObserver: LiveData<LocationInfo>? =
        null
    val stateData = MutableLiveData<LocationInfo?>()

    val rtcmParser = AppConfig2(
        getApplication()
    )
    val rtcmListener = DispatchingObserver(
        24, this
    )
    override fun onRtcmReceived(rtcm: ByteArray) {
    }

    override fun onCleared() {
        // The ?. skips detaching when no source was ever assigned.
        liveDataObserver?.removeObserver(rtcmListener)
        ConnectionManager2.removeListener(this)
    }
}
