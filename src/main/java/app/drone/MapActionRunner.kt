package app.drone

import android.util.Log
import kotlin.jvm.internal.Lambda

class MapActionRunner(

    val kind: Int,

    val host: MainMapActivity
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {

        0 -> {
            val g = host.canBreak
            val value = g.owner as Function0<*>?

            when (g.lastValue) {

                4 -> value?.invoke()
                5 -> value?.invoke()
                else -> {
                    // Any other state clears the saved track and route before closing.
                    value?.invoke()
                    host.appConfig.saveDraftBoundary(null)
                    // Clears the persisted track with an empty string next to the in-memory reset.
                    host.appConfig.prefs.edit().putString("track", "").apply()
                    host.appConfig.saveDraftObstacles(null)
                    host.finish()
                }
            }
            Unit
        }

        1 -> {
            host.dialogShown = false
            Unit
        }

        2 -> {
            Log.v("rowan", "crash main action_blocks_to_worklayout::${host.config.prefs.getBoolean("isLostConAppCrash", false)}")
            host.navigateTo(R.id.f_pageContainer, R.id.action_AppFragment_block_to_worklayout)
            Unit
        }

        3 -> {
            host.config.resetConfig()
            Unit
        }

        // Kinds 4 to 12 are the producers of the screen's three view models (as ControllerAction 3 to 5):
        // factory, store and creation extras in turn; kind 12 and above give the extras.
        4 -> host.currentState()
        5 -> host.resetLoading()
        6 -> host.clearPendingAction()
        7 -> host.currentState()
        8 -> host.resetLoading()
        9 -> host.clearPendingAction()
        10 -> host.currentState()
        11 -> host.resetLoading()
        else -> host.clearPendingAction()
    }
}
