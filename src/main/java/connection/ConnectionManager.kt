package connection

import app.blocks.AppState

/**
 * The drone link as the launcher sees it. The link layer registers the connection it opened
 * (USB, AOA, serial or network) with [register]; MainActivity opens the current connection and
 * observes the three event streams for its status box. The streams are AppState's, which the RC
 * link and the drone's frames publish (MainActivityCallback reads them as: 0 drone type, 1 version,
 * 2 connection state).
 */
object ConnectionManager {

    /** A drone link. open() starts it; counter counts the frames read since the last reset. */
    interface Connection {
        fun open()
        var counter: Int

        /** Reads what the link has received; called from the background task MainActivity starts. */
        fun poll()
    }

    /** The drone model reports (message 120, an app.core.DroneInfo2 each). */
    val connectEvents get() = AppState.droneInfo

    /** The flight controller's version reports (message 35, an app.core.VersionInfo each). */
    val stateEvents get() = AppState.versionState

    /** Connection state changes: true when the drone link is up, false when it is lost. */
    val statusEvents get() = AppState.connectLive

    @Volatile
    private var current: Connection? = null

    /** The connection registered last, or null before the link layer registered one. */
    fun currentConnection(): Connection? = current

    fun register(connection: Connection?) {
        current = connection
    }

    /** Posts a connection state change from any thread. */
    fun postConnected(connected: Boolean) {
        statusEvents.postValue(connected)
    }
}
