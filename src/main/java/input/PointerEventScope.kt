package input

/** The scope pointer events are awaited in (Compose's AwaitPointerEventScope). */
typealias PointerEventScope = androidx.compose.ui.input.pointer.AwaitPointerEventScope
