package remote

import android.content.Context
import android.util.Log
import app.blocks.AppState
import app.config.AppConfig2
import app.device2.VideoSession
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The remote-controller link chosen at start (AgsApp): the controller built by the device model's
 * factory, the app context and work config it runs with, and the fan-out of its status texts.
 */
object ControllerRegistry {

    // The same three values AppState holds (videoSession, app, flyModel): AgsApp sets them here,
    // the link and the drone state read them there.
    var controller: VideoSession
        get() = AppState.videoSession!!
        set(value) { AppState.videoSession = value }
    var appContext: Context
        get() = AppState.app
        set(value) { AppState.app = value }
    var config: AppConfig2
        get() = AppState.flyModel!!
        set(value) { AppState.flyModel = value }

    /** Passes controller status texts to every registered listener. */
    class StatusDispatcher {
        private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

        fun register(listener: (String) -> Unit) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }

        fun unregister(listener: (String) -> Unit) {
            listeners.remove(listener)
        }

        fun dispatch(status: String) {
            for (listener in listeners) {
                listener(status)
            }
        }
    }

    val statusDispatcher = StatusDispatcher()

    /** Registered by AgsApp: writes each controller status to the log. */
    val statusListener: (String) -> Unit = { status -> Log.v("AgsTrace", "controller status: $status") }
}
