package app.popup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.ViewHolder

/** Row of a menu popup: an icon and a text. */
class IconViewHolder(itemView: View, val iconView: ImageView?, val textView: TextView?) :
    ViewHolder(itemView)
