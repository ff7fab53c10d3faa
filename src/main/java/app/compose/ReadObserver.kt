package app.compose

import androidx.compose.runtime.snapshots.SnapshotStateObserver

/**
 * Observes the state reads of work done for a compose host view: when a state read during
 * [observe] changes, the scope's change callback runs through [onChangedExecutor].
 */
class ReadObserver(onChangedExecutor: (() -> Unit) -> Unit) {
    @JvmField
    val observer = SnapshotStateObserver(onChangedExecutor)

    /** Runs [block] and remembers the states it reads for [scope]; a change calls [onChanged]. */
    fun <T : Any> observe(scope: T, onChanged: (T) -> Unit, block: () -> Any?) {
        observer.observeReads(scope, onChanged) { block() }
    }
}
