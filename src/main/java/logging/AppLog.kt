package logging

import android.util.Log

/** Debug log lines of the app's own screens. */
object AppLog {
    private const val TAG = "AppLog"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
