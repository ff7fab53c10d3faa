/*
 * Keeps restored values and registered providers by string key and turns them into a saveable map.
 * register appends a provider to its key's list and returns a NativeBridge for it. takeRestored
 * hands back restored values one at a time per key. snapshot starts from the restored entries that
 * remain and overwrites each key that has providers, checking every non-null value with the
 * validator through canSave.
 */
package app.state

import app.block.NativeBridge
import app.collections.ListUtils
import app.collections.MapUtil
import app.dispatch2.FunctionAdapter
import app.functions.Thunk
import app.functions.Transformer
import app.text.StringUtils
import java.util.ArrayList
import java.util.LinkedHashMap

class StateRegistry(map: Map<String, Any?>?, private val validator: Transformer) : NaviInsertAdapter {
    /**
     * The map is copied so takeRestored can remove and trim entries without changing the caller's
     * map, and a null map starts empty.
     */
    private val restored: LinkedHashMap<String, Any?> =
        if (map != null) MapUtil.mutableCopy(map) else LinkedHashMap()
    /**
     * Each value is the list of providers for one key, in registration order, and snapshot keeps
     * that order.
     */
    private val registered: LinkedHashMap<String, Any?> = LinkedHashMap()

    override fun register(key: String, callback: FunctionAdapter): NativeBridge {
        // Blank keys are rejected before anything is stored.
        if (StringUtils.isBlank(key)) {
            throw IllegalArgumentException("Registered key is empty or blank")
        }
        val owners = registered as MutableMap<String, Any?>
        var list = owners[key] as MutableList<Any?>?
        if (list == null) {
            list = ArrayList()
            owners[key] = list
        }
        list.add(callback)
        return NativeBridge(this, key, callback, 12)
    }

    override fun takeRestored(key: String): Any? {
        // Example: a key holding [a, b, c] returns a and leaves [b, c]. A one-element list returns
        // its item and leaves the key absent. A missing or empty list returns null.
        val values = restored.remove(key) as List<Any?>?
        if (values == null || values.isEmpty()) return null
        if (values.size > 1) {
            restored[key] = values.subList(1, values.size)
        }
        return values[0]
    }

    /**
     * Throws ClassCastException if the validator returns something other than a Boolean.
     */
    override fun canSave(value: Any?): Boolean = validator.invoke(value) as Boolean

    fun snapshot(): MutableMap<String, Any?> {
        val map: MutableMap<String, Any?> = MapUtil.mutableCopy(restored)
        for ((key, owners) in registered.entries) {
            val ownersList = owners as List<Thunk>
            // A single provider is stored as a one-element list. When it returns null nothing is
            // written, so any restored entry for that key stays.
            if (ownersList.size == 1) {
                val item = ownersList[0].invoke()
                if (item != null) {
                    if (!canSave(item)) throw IllegalStateException("item can't be saved")
                    map[key] = ListUtils.listOf(item)
                }
            } else {
                // With several providers, null results are kept in the list so that each position
                // matches the provider's registration order.
                val saved = ArrayList<Any?>(ownersList.size)
                for (i in ownersList.indices) {
                    val item = ownersList[i].invoke()
                    if (item != null && !canSave(item)) throw IllegalStateException("item can't be saved")
                    saved.add(item)
                }
                map[key] = saved
            }
        }
        return map
    }
}
