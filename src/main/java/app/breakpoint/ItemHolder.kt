package app.breakpoint

import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a warning list, as WarnClickListener reads it (only its adapter position): the close-icon
 * row ItemViewHolder and the work map's warning row BreakpointViewHolder.
 */
typealias ItemHolder = RecyclerView.ViewHolder
