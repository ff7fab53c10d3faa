package app.breakpoint

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the warning list; its click handler (WarnClickListener) reads the row's adapter position. */
open class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
