package connection

import androidx.lifecycle.MutableLiveData

/**
 * The drone link as the launcher sees it. The link layer registers the connection it opened
 * (USB, AOA, serial or network) with [register] and reports through the three event streams;
 * MainActivity opens the current connection and observes the streams for its status box.
 */
object ConnectionManager {

    /** A drone link. open() starts it; counter counts the frames read since the last reset. */
    interface Connection {
        fun open()
        var counter: Int

        /** Reads what the link has received; called from the background task MainActivity starts. */
        fun poll()
    }

    /** Connection state changes: true when the drone link is up, false when it is lost. */
    val connectEvents = MutableLiveData<Any?>()

    /** The drone's state reports (a model.DeviceState each). */
    val stateEvents = MutableLiveData<Any?>()

    /** Status texts, such as the firmware version string the state is checked against. */
    val statusEvents = MutableLiveData<Any?>()

    @Volatile
    private var current: Connection? = null

    /** The connection registered last, or null before the link layer registered one. */
    fun currentConnection(): Connection? = current

    fun register(connection: Connection?) {
        current = connection
    }

    /** Posts a connection state change from any thread. */
    fun postConnected(connected: Boolean) {
        connectEvents.postValue(connected)
    }
}
