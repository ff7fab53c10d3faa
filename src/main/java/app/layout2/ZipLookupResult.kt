package app.layout2

import app.blocks.QueuedMessage
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * The RC's key-value table (kind 12, the only kind built): the links hand it the key names and the
 * values they read ([update]: the serial RC's channel report, the SDK RC's key channels), and it
 * tells each listener in [items], newest first.
 */
class ZipLookupResult(@JvmField val kind: Int) {
    @JvmField
    val items = ConcurrentLinkedDeque<QueuedMessage>()

    /** [items] under the name the serial link uses. */
    val transport: ConcurrentLinkedDeque<QueuedMessage>
        get() = items

    fun update(keys: Array<String>, values: IntArray) {
        for (listener in items) {
            listener.onKeyValues(keys, values)
        }
    }
}
