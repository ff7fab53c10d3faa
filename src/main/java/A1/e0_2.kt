package A1

/** The RecyclerView view holder, under the shrunk name the list delegates use. */
typealias e0_2 = androidx.recyclerview.widget.RecyclerView.ViewHolder
