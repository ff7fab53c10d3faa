/*
 * A suspend step that runs moveLoop on the MoveRoutePanel it was given.
 */
package app.drone2

import com.ixdenix.ags.ui.widget.MoveRoutePanel

class MoveRoutePanelContinuation2(private val panel: MoveRoutePanel) {
    suspend fun invokeSuspend() {
        panel.moveLoop()
    }
}
