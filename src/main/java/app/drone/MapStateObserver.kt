/*
 * Observer callbacks for the map screen, chosen by kind, each casting the emitted value to its own
 * type. Kind 0 shows a dialog for some alert codes, kind 1 mirrors the radar expanded state, kind
 * 2 rebuilds the warning list, kind 3 attaches flight data observers to newly reported drone
 * controllers, and any other kind calls a ScoreCalculator and flags a pending radar hint.
 */
package app.drone

import android.view.View
import app.blocks.AppState
import app.blocks.Warning
import app.breakpoint.MapState
import app.core.ScoreCalculator
import app.core.ShortQuad
import app.list.WarningComparator
import kotlin.jvm.internal.Lambda

class MapStateObserver(val kind: Int, val host: MainMapActivity) :
    Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(value: Any?): Unit = when (kind) {

        0 -> {
            val quad = value as ShortQuad?
            if (quad != null) {
                // Only codes 2, 3 and 4 in the quad's second field open a dialog; a null quad or
                // any other code is ignored.
                when (quad.second.toInt()) {
                    2 -> MainMapActivity.showDialogOnce(
                        host, host.getString(2132019385), quad.second.toInt()
                    )

                    3 -> MainMapActivity.showDialogOnce(
                        host, host.getString(2132019390), quad.second.toInt()
                    )

                    4 -> MainMapActivity.showDialogOnce(
                        host, host.getString(2132019382), quad.second.toInt()
                    )
                }
            }
            Unit
        }

        1 -> {
            // A null value is passed to setRadarExpanded as false.
            val expanded = value as Boolean?
            if (expanded != host.radarExpanded) host.setRadarExpanded(expanded == true)
            Unit
        }

        2 -> {
            val items: List<Warning> = value as List<Warning>

            host.binding.listView.visibility =
                if (items.isNotEmpty()) View.VISIBLE else View.GONE

            val sorted = items.sortedWith(WarningComparator(9))

            // listeners is cleared and refilled on every emission, so the adapter shows only
            // warnings from the latest list.
            MapState.listeners.clear()
            val currentKeys = ArrayList<String>()

            // Certain warnings stop the current drone's task.
            val applyRestrictionStop: (String) -> Unit = { str ->
                if (str.contains(host.getString(2132019274), false) ||
                    str.contains(host.getString(2132019136), false) ||
                    str.contains(host.getString(2132019249), false) ||
                    str.contains(host.getString(2132019248), false)
                ) {

                    AppState.droneController?.stopTask()
                }
            }

            for (item in sorted) {
                // Every warning's key is collected, including already seen ones, so the pruning
                // below keeps keys that are still present.
                currentKeys.add(item.warnString)
                // Stopping the task and listing happen only for warnings whose text is not in
                // MapState.pending, so a warning that is already seen never stops the task again.
                if (!MapState.pending.contains(item.warnString)) {
                    applyRestrictionStop(item.warnString)
                    MapState.listeners.add(item)
                }
            }

            MapState.sdkManager.items = MapState.listeners
            // The adapter gets the rebuilt list and is told that positions 0 up to its size
            // changed.
            MapState.sdkManager.notifyItemRangeChanged(0, MapState.listeners.size)

            // Walks the seen keys (MapState.pending) backwards and drops any key absent from the
            // current batch.
            for (i in MapState.pending.indices.reversed()) {
                // Going from the end keeps the indices not yet visited valid after a removal
                // shrinks the list.
                if (!currentKeys.contains(MapState.pending[i])) {
                    MapState.pending.remove(MapState.pending[i])
                }
            }
            Unit
        }

        3 -> {
            for (n in value as List<Number>) {

                val idx = n.toInt()

                // host.listeners holds the indices already wired, so a repeated index is skipped;
                // an index with no entry in AppState.droneControllers throws at the !! below.
                if (idx !in host.listeners) {

                    AppState.droneControllers[idx]!!.run {

                        val pinStatusListener = FlightDataObserver(2, host)

                        val pinBatteryListener = FlightDataObserver(3, host)

                        val pinSpeedListener = FlightDataObserver(4, host)

                        val pinAltitudeListener = FlightDataObserver(5, host)

                        // Each observer uses host as its lifecycle owner, so LiveData stops
                        // delivering to it once the host is destroyed.
                        statusLive.observe(host, pinStatusListener)

                        batteryLive.observe(host, pinBatteryListener)

                        speedLive.observe(host, pinSpeedListener)

                        altitudeLive.observe(host, pinAltitudeListener)
                        host.listeners.add(idx)
                    }
                }
            }
            Unit
        }

        else -> {
            (value as ScoreCalculator).scoreAt(62)
            host.radarHintPending = true
            Unit
        }
    }
}
