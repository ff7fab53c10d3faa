package app.util

import app.drone.BaseActivity
import app.map.MapOverlayManager

/**
 * Ties the map backend [canvas] to this activity, the screen that shows it: the backend keeps it in
 * [MapOverlayManager.activity] and reports to it (onCanvasCreated) once the map is ready.
 */
fun BaseActivity.attachCanvas(canvas: MapOverlayManager) {
    canvas.activity = this
}
