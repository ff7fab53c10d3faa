package utils

import android.app.Activity
import android.content.Context
import app.core.VersionInfo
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

    /** The names the model report (message 120, protocol/RecorderState) gives models 1 to 4. */
    private val models = arrayOf("Z20", "Z30", "Z50", "Z70")

    /**
     * True when the version report was made for another drone than the linked one, whose model
     * report named it s: the report's product is a model number, named as the model report names
     * it (another model keeps its number). A blank s (no model known yet) never counts.
     */
    @JvmStatic
    fun isMismatched(state: VersionInfo, s: String?): Boolean =
        !s.isNullOrBlank() && s != (models.getOrNull((state.product.toIntOrNull() ?: 0) - 1) ?: state.product)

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
