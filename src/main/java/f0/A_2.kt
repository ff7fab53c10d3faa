package f0

/** The scope a layout places its children in: Compose's own [androidx.compose.ui.layout.Placeable.PlacementScope]. */
typealias A_2 = androidx.compose.ui.layout.Placeable.PlacementScope
