package layouts

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.view.ViewProvider

/** The views of layout linklayout (MoveRoutePanel's pad), in the order the panel looks them up. */
class LinklayoutBinding(
    val root: LinearLayout,
    val partSpinner01: TextView,
    val button03: ImageView,
    val partSlider01: View,
    val partTextView04: TextView,
    val button05: ImageView,
    val partEdit02: TextView,
    val button06: ImageView,
    val partImageView04: TextView,
    val partProgress02: ImageView,
) : ViewProvider {
    override fun getView(): View = root
}
