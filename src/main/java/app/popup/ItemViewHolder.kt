package app.popup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.ViewHolder

/** Row of a list popup: its text, and its icon when the row layout has one. */
class ItemViewHolder(itemView: View, val textView: TextView?, val iconView: ImageView? = null) :
    ViewHolder(itemView)
