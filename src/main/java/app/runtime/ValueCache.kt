package app.runtime

import app.compose.ComposableBlock
import app.functions.PairAction
import app.lambdas.IndexedLambda
import app.lazy.LazyListItemProvider
import app.lazy.ProviderFactoryLambda
import app.saveable.StateHolder
import java.util.LinkedHashMap

internal class ValueCache(val scope: StateHolder, val source: ProviderFactoryLambda) {
    val entries = LinkedHashMap<Any?, FieldBuilder>()

    /** Returns the value recorded for the key, falling back to the item provider, or null. */
    fun get(key: Any?): Any? {
        // A null key always gives null and never reaches the provider.
        if (key == null) return null
        entries[key]?.let { return it.value }
        val provider = source.invoke() as LazyListItemProvider
        val index = provider.getIndex(key)
        // An index of -1 means the provider has no item with this key.
        return if (index != -1) provider.getContent(index) else null
    }

    /** Returns the cached composable for the key, replacing the entry when its index or value changed. */
    fun memoize(key: Any?, index: Int, value: Any?): PairAction {
        val f = entries[key]
        // An entry is reused only when both its index and value match. Any change replaces the
        // entry, so stale content is dropped.
        val composable: ComposableBlock = if (f != null && f.index == index && f.value == value) {
            // The composable is created once per entry and stored on it, so later calls return the
            // same instance.
            f.content ?: IndexedLambda(f.cache, 5, f).let { ComposableBlock(1403994769, true, it) }.also { f.content = it }
        } else {
            val f1 = FieldBuilder(this, index, key, value)
            entries[key] = f1
            f1.content ?: IndexedLambda(this, 5, f1).let { ComposableBlock(1403994769, true, it) }.also { f1.content = it }
        }
        return composable
    }
}
