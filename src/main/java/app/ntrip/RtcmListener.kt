package app.ntrip

/** Receives RTCM correction data from the active NTRIP or USB base-station connection. */
interface RtcmListener {
    fun onRtcmData(data: ByteArray)
}
