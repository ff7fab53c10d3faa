package sdp

/** One "a=rtpmap" line of an SDP: payload type, encoding and clock rate. */
class RtpMapEntry(@JvmField val payloadType: Int, @JvmField val encoding: String?, @JvmField val clockRate: Int) {
    override fun toString(): String =
        "RtpMap{payloadType=$payloadType, encoding='$encoding', clockRate=$clockRate}"
}
