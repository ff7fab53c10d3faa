package app.breakpoint

/** A row of the warning list; its click handler (WarnClickListener) reads the row's adapter position. */
typealias ItemHolder = BreakpointViewHolder
