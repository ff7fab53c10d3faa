/*
 * Intercepts uncaught exceptions to record, in the configEFT preferences, that a crash hit during
 * work and how much sortie area had built up. It always hands the exception on to the previous
 * default handler when there is one. Only when isWorkStatus is true does it set isLostConAppCrash
 * and add the current AppState.sortieAreaData value to isLostConAppCrashWorkArea.
 */
package app.broadcast

import android.content.Context
import android.util.Log
import app.blocks.AppState
import com.ixdenix.ags.AgsApp

/**
 * 异常捕获后处理备份
 */
class CrashHandler(private val app: AgsApp) : Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, so it holds whatever handler was default before this one is
     * installed; if there was none, crashes are recorded but not passed on.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {

        Log.v("devlog", "uncaughtException: $e")
        val config = app.getSharedPreferences("configEFT", Context.MODE_PRIVATE)
        if (!config.getBoolean("isWorkStatus", false)) {
            defaultHandler?.uncaughtException(t, e)
            return
        }
        // 当前处于工作作业中
        config.edit().putBoolean("isLostConAppCrash", true).commit()

        // 标记上一次作业亩数
        AppState.sortieAreaData.value ?: run {
            Log.v("devlog", "uncaughtException DroneModel.sortieAreaData.value == null")
            defaultHandler?.uncaughtException(t, e)
            return
        }
        Log.v(
            "devlog",
            "uncaughtException DroneModel.sortieAreaData.value!!: ${AppState.sortieAreaData.value}"
        )
        // The stored area is added to, not replaced, so several crashes sum: a stored 2.5 plus a
        // current 1.5 saves 4.0. commit() writes synchronously before the process dies.
        val get = config.getFloat("isLostConAppCrashWorkArea", 0.0f) + AppState.sortieAreaData.value!!
        config.edit().putFloat("isLostConAppCrashWorkArea", get).commit()
        Log.v(
            "devlog",
            "uncaughtException config.isLostConAppCrash: ${config.getBoolean("isLostConAppCrash", false)}"
        )
        Log.v(
            "devlog",
            "uncaughtException DroneModel.activeDrone?.imuData?.value?.ZuoYeMuShu: ${
                config.getFloat(
                    "isLostConAppCrashWorkArea",
                    0.0f
                )
            }"
        )

        defaultHandler?.uncaughtException(t, e)
    }
}
