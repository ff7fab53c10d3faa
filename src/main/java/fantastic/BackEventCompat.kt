/*
 * Copies a platform BackEvent's touch position, progress and swipe edge into read-only fields
 * once, at construction, reading each through Tag. Later reads use these copies, and toString
 * prints all four.
 */
package fantastic

import android.window.BackEvent

/**
 * Compatibility object for receiving information about a Predictive Back gesture
 */
class BackEventCompat(
    backEvent: BackEvent
) {
    val touchX: Float = Tag.touchX(backEvent)

    val touchY: Float = Tag.touchY(backEvent)

    val progress: Float = Tag.progress(backEvent)

    val swipeEdge: Int = Tag.swipeEdge(backEvent)

    override fun toString(): String {
        return "BackEventCompat{" +
                "touchX=" + touchX +
                ", touchY=" + touchY +
                ", progress=" + progress +
                ", swipeEdge=" + swipeEdge +
                '}'
    }
}
