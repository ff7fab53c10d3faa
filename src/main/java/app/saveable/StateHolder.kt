package app.saveable

/** Keeps the saveable state of content by key while that content leaves the composition. */
typealias StateHolder = androidx.compose.runtime.saveable.SaveableStateHolder
