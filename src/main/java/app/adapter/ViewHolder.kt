package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base row holder of the app's lists: a plain RecyclerView holder over one row view that the
 * adapters can make, type and bind directly.
 */
open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
