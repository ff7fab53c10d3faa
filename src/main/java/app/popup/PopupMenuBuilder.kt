package app.popup

import android.content.Context
import android.view.Gravity
import android.view.View

/**
 * Collects the rows and placement of a menu popup before a ListPopup is built from it: rows go
 * into config.items as (icon resource, text) pairs; anchor, gravity and offsets say where the
 * popup opens.
 */
class PopupMenuBuilder(val context: Context) {

    val config: PopupConfig = PopupConfig()

    /** View the menu opens next to; null opens it in the window. */
    var anchor: View? = null

    /** Side of the anchor the menu opens on. */
    var gravity: Int = Gravity.BOTTOM

    var offsetX: Int = 0

    var offsetY: Int = 0

    /** Adds one row with its icon and text. */
    fun addItem(iconRes: Int, text: String): PopupMenuBuilder {
        config.items.add(Pair(iconRes, text))
        return this
    }
}
