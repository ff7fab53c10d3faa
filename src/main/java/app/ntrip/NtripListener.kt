package app.ntrip

/**
 * An RTCM listener that takes the data as onRtcmReceived (the view model side); onRtcmData
 * forwards to it.
 */
interface NtripListener : RtcmListener {
    fun onRtcmReceived(rtcm: ByteArray)

    override fun onRtcmData(data: ByteArray) {
        onRtcmReceived(data)
    }
}
