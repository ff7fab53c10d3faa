package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdenix.ags.R
import com.ixdenix.api.widget.ClickableRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The views of layout agr_layout_holder (the drone list of the work management): the back view
 * [state], the area unit text [points] and the included refresh list [map].
 */
class AgrLayoutHolderBinding(
    val root: View,
    val state: View,
    val points: TextView,
    val map: ListPart,
) {
    /** The included pull-to-refresh list: its refresh layout, the list and the empty view. */
    class ListPart(
        val refreshLayout: SmartRefreshLayout,
        val recyclerView: ClickableRecyclerView,
        val emptyView: View,
    )

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AgrLayoutHolderBinding {
            val root = inflater.inflate(R.layout.agr_layout_holder, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        /** Binds the inflated layout; a missing view aborts with its resource name. */
        @JvmStatic
        fun bind(root: View): AgrLayoutHolderBinding {
            fun <T : View> find(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            val map = ListPart(find(R.id.refreshLayout), find(R.id.recyclerView), find(R.id.emptyView))
            return AgrLayoutHolderBinding(root, find(R.id.back), find(R.id.points), map)
        }
    }
}
