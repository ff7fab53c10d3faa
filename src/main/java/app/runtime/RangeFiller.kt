/*
 * For one interval, stores a key in both the lookup table and the key array for each index inside
 * both the interval and [start, end].
 */
package app.runtime

import app.functions.Transformer
import app.db.Emitter as KeyArray
import app.intmaps.KeyIndexTable
import app.lazy.ListInterval
import kotlin.jvm.internal.Lambda
import lazylayout.DefaultKey

class RangeFiller(
    val start: Int,
    val end: Int,
    val slots: KeyIndexTable,
    val values: KeyArray
) : Lambda<Any?>(1), Transformer {
    override fun invoke(arg: Any?): Any? {
        val interval = arg as RangeEntry
        val nativeBridge = interval.content as ListInterval
        var max = maxOf(start, interval.start)
        val last = interval.length + interval.start - 1
        val min = minOf(end, last)
        // Example: start 3, end 8, interval start 5 and length 10 give max 5 and min 8, so indices
        // 5 to 8 are filled; when max > min nothing is written.
        if (max <= min) while (true) {
            // The interval's key function receives the index relative to the interval start;
            // without one, DefaultKey of the absolute index is used.
            val key: Any? = (nativeBridge.source as Transformer?)?.invoke(max - interval.start)
                ?: DefaultKey(max)
            var index = slots.findInsertIndex(key)
            // A negative result encodes the insertion point as its bitwise inverse.
            if (index < 0) index = index.inv()
            slots.keys[index] = key
            slots.values[index] = max
            (values.primary as Array<Any?>)[max - values.size] = key
            if (max == min) break
            max++
        }
        return Unit
    }
}
