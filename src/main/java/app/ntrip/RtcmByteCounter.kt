package app.ntrip

import androidx.lifecycle.MutableLiveData

/**
 * The RTCM correction bytes received since the app started, published after each packet
 * ([recordBytes]) so a screen can show that corrections are flowing.
 */
class RtcmByteCounter : MutableLiveData<Long>(0L) {
    private val total = java.util.concurrent.atomic.AtomicLong()

    fun recordBytes(count: Int) {
        postValue(total.addAndGet(count.toLong()))
    }
}
