package f0

/** An alignment line (a baseline or another line a layout can report): Compose's own [androidx.compose.ui.layout.AlignmentLine]. */
typealias c_2 = androidx.compose.ui.layout.AlignmentLine
