package app.config

/**
 * One callback object that stands for several link roles, chosen by [kind]: the drone link's
 * transport (kind 4, [app.blocks.DroneController]), the RTCM connection's listener (kind 5,
 * ConnectionManager2.rtcmBuffer), and the values the device protocol and the text tasks pass as
 * events (kinds 9, 23).
 * The RTCM connection reports its state through [updateConnectionStatus] and the NTRIP thread
 * through [setState]; both land in [lastState] and are handed to [stateListener].
 */
class ServiceConfig(val kind: Int) {

    /** The last state this object reported (-1 closed or failed, 0 connected, -1000 refused). */
    var status: Int = -1
        private set

    fun updateConnectionStatus(status: Int) {
        this.status = status
        setState(status)
    }

    override fun toString(): String = "ServiceConfig(kind=$kind, status=$status)"

    companion object {
        /** The state of the correction-data connection as last reported. */
        @JvmStatic
        @Volatile
        var lastState: Int = -1
            private set

        /** Told every state change (the RTCM status screen sets it). */
        @JvmStatic
        @Volatile
        var stateListener: ((Int) -> Unit)? = null

        @JvmStatic
        fun setState(state: Int) {
            lastState = state
            stateListener?.invoke(state)
        }
    }
}
