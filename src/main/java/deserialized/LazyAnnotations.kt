package deserialized

import app.storage.LazyValue
import storage.Storage

/** Annotations computed by [compute] on first use, under [storage]'s lock. */
class LazyAnnotations(@JvmField val storage: Storage, compute: Function0<*>) : Iterable<Any?> {
    private val value = LazyValue(storage, compute, 0)

    @Suppress("UNCHECKED_CAST")
    fun all(): List<Any?> = (value.invoke() as List<Any?>?) ?: emptyList()

    fun isEmpty(): Boolean = all().isEmpty()

    override fun iterator(): Iterator<Any?> = all().iterator()
}
