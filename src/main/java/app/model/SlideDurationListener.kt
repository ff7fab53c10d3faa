/*
 * On long press, sets the settings popup's side panel slide duration to 3000 ms and leaves the
 * event unconsumed.
 */
package app.model

import android.view.View
import com.ixdenix.ags.ui.widget.slide.SlideToggleView

class SlideDurationListener(
    val owner: SettingsPopup
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        (owner.binding!!.sidePanel as SlideToggleView).setDuration(3000L)
        return false
    }
}
