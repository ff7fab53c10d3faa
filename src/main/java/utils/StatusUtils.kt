package utils

import android.app.Activity
import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Checks behind MainActivity's warning icon (the state is the drone's model.DeviceState report),
 * and the background executor its link task runs on.
 */
object StatusUtils {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun runAsync(task: Runnable) {
        executor.execute(task)
    }

    /** A state that reports an error text counts as a fault. */
    @JvmStatic
    fun isFaulted(state: Any?): Boolean =
        state != null && state.toString().contains("error", ignoreCase = true)

    /**
     * True when the drone's state does not name the expected firmware version s; a blank s (no
     * version known yet) never counts as a mismatch.
     */
    @JvmStatic
    fun isMismatched(state: Any?, s: String?): Boolean =
        state != null && !s.isNullOrBlank() && !state.toString().contains(s)

    /** True while the app's licence check has blocked the device ("security" pref blocked). */
    @JvmStatic
    fun isBlocked(activity: Activity): Boolean =
        activity.getSharedPreferences("configEFT", Context.MODE_PRIVATE).getBoolean("blocked", false)

    /** A state that reports an abnormal/warning text. */
    @JvmStatic
    fun isAbnormal(state: Any?): Boolean =
        state != null && (state.toString().contains("abnormal", ignoreCase = true) ||
                state.toString().contains("warn", ignoreCase = true))
}
