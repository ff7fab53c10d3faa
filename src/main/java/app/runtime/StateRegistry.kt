package app.runtime

/** The registry saveable values are saved to and restored from. */
typealias StateRegistry = androidx.compose.runtime.saveable.SaveableStateRegistry
