package f0

/** A slot composed ahead of its measure pass (Compose's own [androidx.compose.ui.layout.SubcomposeLayoutState.PrecomposedSlotHandle]). */
typealias H_2 = androidx.compose.ui.layout.SubcomposeLayoutState.PrecomposedSlotHandle
