/*
 * Maps list positions to item content and keys over the intervals in a LazyHolder. getContent and
 * getKey find the interval holding an index and call its helper or source with the index relative
 * to that interval's start. getKey tries the emitter's cached key window first, and getIndex
 * searches only that window. Equality and hashing depend on intervals alone.
 */
package app.lazy

import app.functions.Transformer
import item.ItemHost
import app.events.Emitter
import app.runtime.ComposableLambdas
import app.layout2.ComposeHelper
import lazylayout.DefaultKey
import runtime.GroupComposer

internal class LazyListItemProvider(
    val state: CalcTask,
    val intervals: LazyHolder,
    val itemScope: Field,
    val keys: Emitter
) {
    fun getItemCount(): Int {
        return intervals.content.size
    }

    fun getContent(index: Int): Any? {
        val interval = intervals.content.intervalAt(index)
        return (interval.value.helper as Transformer).invoke(index - interval.startIndex)
    }

    fun getKey(index: Int): Any {
        val keys = keys
        // Example: with firstIndex 10 and five cached entries, index 12 reads entries[2], while
        // index 9 or 15, or a null entry, falls through to the interval lookup.
        val keyIndex = index - keys.firstIndex
        if (keyIndex >= 0 && keyIndex <= (keys.entries as Array<*>).size - 1) {
            val key = (keys.entries as Array<*>)[keyIndex]
            if (key != null) return key
        }
        val interval = intervals.content.intervalAt(index)
        val localIntervalIndex = index - interval.startIndex
        val key = (interval.value.source as Transformer?)?.invoke(localIntervalIndex)
        if (key != null) {
            return key
        }

        // Reached when neither the cache nor the interval's source gives a key, including when
        // that source is null.
        return DefaultKey(index)
    }

    /** The index of the item with [key] in the window of cached keys, or -1 when it is not there. */
    fun getIndex(key: Any?): Int {
        val keyIndex = (keys.entries as Array<*>).indexOf(key)
        return if (keyIndex >= 0) keys.firstIndex + keyIndex else -1
    }

    fun renderItem(index: Int, key: Any?, composer: GroupComposer, changed: Int) {
        // Restart group, so this item can be recomposed on its own
        composer.startRestartGroup(-462424778)
        ItemHost.wrap(
            key,
            index,
            state.items,
            ComposableLambdas.create(composer, -824725566, ComposeHelper(index, 1, this)),
            composer,
            changed shl 3 and 0x70 or 0xe08
        )
        val scope = composer.endRestartGroup()
        // endRestartGroup can return null, and then no restart callback is registered.
        if (scope != null) {
            scope.updateScope { c, _ -> ItemContentLambda(this, index, key, changed).invoke(c, null) }
        }
    }

    override fun equals(other: Any?): Boolean {
        if(this === other){
            return true
        }
        if (other !is LazyListItemProvider) {
            return false
        }
        return intervals == other.intervals
    }

    override fun hashCode(): Int = intervals.hashCode()
}
