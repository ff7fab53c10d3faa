package app.intmaps

/**
 * A map from keys (never null) to int values, kept as an open-addressing table: [keys] and
 * [values] hold the entries at the same slots.
 */
class KeyIndexTable(capacity: Int) {
    @JvmField
    var keys: Array<Any?>
    @JvmField
    var values: IntArray

    init {
        var size = 1
        while (size < capacity * 2) {
            size = size shl 1
        }
        keys = arrayOfNulls(size)
        values = IntArray(size)
    }

    /** The slot of key, or the inverse (inv) of the free slot where it would go. */
    fun findInsertIndex(key: Any?): Int {
        val mask = keys.size - 1
        var slot = (key.hashCode() * -0x61c88647) ushr 1 and mask
        for (probe in keys.indices) {
            val k = keys[slot] ?: return slot.inv()
            if (k == key) return slot
            slot = (slot + 1) and mask
        }
        throw IllegalStateException("table is full")
    }

    /** The slot of key, or -1 when it is not in the table. */
    fun indexOf(key: Any?): Int {
        if (keys.isEmpty()) return -1
        val index = findInsertIndex(key)
        return if (index >= 0) index else -1
    }
}

/** The table with no keys. */
@JvmField
val emptyKeyIntMap = KeyIndexTable(0)
