package storage

/** A Storage whose values are all computed under one lock, so concurrent readers compute each once. */
class LockedStorage(@JvmField val debugText: String) : Storage {
    override val lock: Any = Any()
    override fun toString(): String = "LockedStorage($debugText)"
}
