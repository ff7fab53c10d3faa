package input

/** One pointer's change between two pointer events (Compose's PointerInputChange). */
typealias PointerInputChange = androidx.compose.ui.input.pointer.PointerInputChange
