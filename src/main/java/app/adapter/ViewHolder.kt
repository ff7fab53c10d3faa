package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base row holder of the app's lists: a plain RecyclerView holder over one row view that the
 * adapters can make, type and bind directly.
 */
open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The row's position in the adapter that bound it, or -1 while it has none. */
    fun itemPosition(): Int = bindingAdapterPosition
}
