package app.value

/** A composition state that is read. */
typealias ValueSource = androidx.compose.runtime.State<Any?>
