package app.snapshot

/** The snapshot whose applied changes an apply observer is told of. */
typealias NotifyKey = androidx.compose.runtime.snapshots.Snapshot
