package app.saveable

/** The scope a saver's save runs in: it tells which values the registry can keep. */
typealias SaveScope = androidx.compose.runtime.saveable.SaverScope
