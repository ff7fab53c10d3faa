/*
 * A suspend step that runs LatLngPanel.repeatWhilePressed for the panel it holds.
 */
package app.drone2

import com.ixdenix.ags.ui.widget.LatLngPanel

class LatLngPanelContinuation2(private val panel: LatLngPanel) {
    suspend fun invokeSuspend() {
        LatLngPanel.repeatWhilePressed(panel)
    }
}
