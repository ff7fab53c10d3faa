package app.breakpoint

import com.galbedex.rcsdk.log.Logger

/** Trace lines worth keeping: written to logcat and to the app log file. */
object LogRecorder {
    @JvmStatic
    fun record(msg: String?) = Logger.log(msg)
}
