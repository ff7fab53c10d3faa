package app.map

import android.graphics.Bitmap

/**
 * Makes the bitmaps of a map's labelled markers ([MapOverlayManager.iconFactory]).
 * [iconType] is the anchor mode the markers drawn with these icons use (MapOverlayManager's
 * addMarker argument): 0 centres the icon on the point (dots), 1 puts its bottom centre on it (pins).
 */
abstract class GeofencingRequest(@JvmField val iconType: Int) {
    /** The icon of a marker in [color] with [title] written on it (no text when blank). */
    abstract fun createIcon(color: Int, title: String): Bitmap
}
