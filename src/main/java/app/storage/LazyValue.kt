package app.storage

import storage.Storage

/** A value computed by [compute] once, under [storage]'s lock, on first use ([mode] 0: no recursion allowed). */
class LazyValue(
    @JvmField val storage: Storage,
    @JvmField val compute: Function0<*>,
    @JvmField val mode: Int,
) : () -> Any? {
    private var computing = false
    private var computed = false
    private var value: Any? = null

    override fun invoke(): Any? = synchronized(storage.lock) {
        if (!computed) {
            check(!computing) { "Recursion detected in a lazy value under $storage" }
            computing = true
            try {
                value = compute.invoke()
                computed = true
            } finally {
                computing = false
            }
        }
        value
    }
}
