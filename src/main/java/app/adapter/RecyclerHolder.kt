package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the log list rows: a plain RecyclerView holder over one row view. */
abstract class RecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
