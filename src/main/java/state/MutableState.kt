package state

/** An observable value holder of the snapshot system (Compose's MutableState). */
typealias MutableState = androidx.compose.runtime.MutableState<Any?>
