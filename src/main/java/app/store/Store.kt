package app.store

import java.util.concurrent.ConcurrentHashMap

/**
 * The key-value store DispatchHolder kind 26 holds and hands out through getStore().
 */
class Store {
    private val values = ConcurrentHashMap<String, Any>()

    operator fun get(key: String): Any? = values[key]

    operator fun set(key: String, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
    }
}
