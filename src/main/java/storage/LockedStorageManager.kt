package storage

import app.lambdas.IndexedLambda

/** A storage manager whose values are all computed under its one lock (the kind deserialized classes are read with). */
class LockedStorageManager(debugText: String) : StorageManager(debugText) {
    /** The one-argument body of [compute], memoized: each key's value is computed once. */
    fun createMemoized(compute: IndexedLambda): (Any?) -> Any? = createMemoizedFunction { key: Any? -> compute.apply(key) }
}
