package app.value

/** A composition state that can be written. */
typealias MutableValue = androidx.compose.runtime.MutableState<Any?>
