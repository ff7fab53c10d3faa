package app.settings

import android.view.View

/**
 * A click listener whose [kind] says what the click does.
 *
 * Kind 2: the click lands on a mask or panel laid over the map or the screen below (the settings
 * mask and panel, the work screen's coordinate and move-route panels) and is taken there, so it
 * does not reach what lies underneath.
 *
 * The other kinds belong to buttons whose actions are not written yet; they fail loudly.
 */
class ClickAction(private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            2 -> {}
            else -> throw UnsupportedOperationException("ClickAction kind $kind is not written yet")
        }
    }
}
