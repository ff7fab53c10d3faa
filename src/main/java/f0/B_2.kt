package f0

/** A measured child that its parent places: Compose's own [androidx.compose.ui.layout.Placeable]. */
typealias B_2 = androidx.compose.ui.layout.Placeable
