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
                    host.appConfig.setTrackPoints(null)
                    // Clears the persisted track with an empty string next to the in-memory reset.
                    host.appConfig.prefs.edit().putString("track", "").apply()
                    host.appConfig.setRoutePoints(null)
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
            host.setLayoutIds(R.id.action_AppFragment_block_to_worklayout, R.id.main_nav_host_fragment)
            Unit
        }

        3 -> {
            host.config.resetConfig()
            Unit
        }

        // Kinds 4 to 11 cycle drone, navi and map state; kind 12 and above give map state.
        4 -> host.getDroneState()
        5 -> host.getNaviState()
        6 -> host.getMapState()
        7 -> host.getDroneState()
        8 -> host.getNaviState()
        9 -> host.getMapState()
        10 -> host.getDroneState()
        11 -> host.getNaviState()
        else -> host.getMapState()
    }
}
