package app.blocks

import androidx.lifecycle.ViewModel

class ActiveIdSet : ViewModel() {
    val ids = LinkedHashSet<Int>()

    /**
     * Ids already present are skipped, so each marker is updated and stopped only once.
     */
    fun activate(list: List<Number>) {
        for (id in list) {
            val intId = id.toInt()
            if (!ids.contains(intId)) {
                ids.add(intId)
                val marker = AppState.droneStates[intId]
                if (marker != null) {
                    marker.routeReady = true
                    marker.stopTask()
                }
            }
        }
    }

    /** Deactivates all ids: marks each marker as not route-ready, then clears the set. */
    fun deactivateAll() {
        for (id in ids) {
            val intId = id.toInt()
            // Ids missing from AppState.droneStates are ignored.
            AppState.droneStates[intId]?.routeReady = false
        }
        ids.clear()
    }
}
