package app.settings

import android.view.View

/**
 * A click listener whose [kind] says which view it was set on. None of the kinds carries any
 * state (no fragment, activity or value is passed in), so each one only takes the click where it
 * lands, so that it does not reach what lies underneath:
 *
 * Kind 1: the main screen's close icon (MainMapActivity).
 * Kind 2: a mask or panel laid over the map or the screen below (the settings mask and panel, the
 * work screen's coordinate and move-route panels).
 * Kind 3: the coordinate panel's input row (LatLngPanel).
 * Kinds 4 and 5: the manual work screen's two buttons (ManualFragment).
 */
class ClickAction(private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1, 2, 3, 4, 5 -> {}
        }
    }
}
