package app.block2

import java.util.concurrent.CopyOnWriteArrayList

/** Listeners told each time a save has written blocks or plans to the local database. */
val localDataListeners = CopyOnWriteArrayList<() -> Unit>()

/** Tells every listener in [localDataListeners] that the stored blocks or plans have changed. */
fun notifyLocalDataChanged() {
    for (listener in localDataListeners) listener()
}
