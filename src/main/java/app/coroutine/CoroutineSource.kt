package app.coroutine

/** The scope a disposable effect's body runs in (it gives the onDispose result), as in kinds 3 and 4 of app.map.MultiActionLambda. */
typealias CoroutineSource = androidx.compose.runtime.DisposableEffectScope
