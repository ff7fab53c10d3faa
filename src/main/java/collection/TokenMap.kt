package collection

/**
 * An object-to-int hash map in the open-addressing layout of androidx.collection's ObjectIntMap,
 * which the recompose scopes walk directly: [metadata] holds one byte per slot, eight slots to a
 * word (a byte under 0x80 marks a full slot and holds the low 7 bits of the key's hash, 0x80 an
 * empty slot, 0xFE a deleted one, 0xFF the sentinel after the last slot); [keys] and [values]
 * hold the entries at the same slot index. The capacity is always 2^n - 1 (at least 7), so the
 * last slot group of [metadata] ends with the sentinel.
 */
class TokenMap(initialCapacity: Int = 6) {

    @JvmField
    var metadata: LongArray = LongArray(0)

    @JvmField
    var keys: Array<Any?> = arrayOfNulls(0)

    @JvmField
    var values: IntArray = IntArray(0)

    /** Number of entries held. */
    var size: Int = 0
        private set

    private var capacity = 0
    private var growthLimit = 0

    init {
        initializeStorage(normalizeCapacity(initialCapacity))
    }

    /** The value stored for [key], or [default] when the map has none. */
    fun getOrDefault(key: Any?, default: Int): Int {
        val index = findKeyIndex(key)
        return if (index >= 0) values[index] else default
    }

    operator fun contains(key: Any?): Boolean = findKeyIndex(key) >= 0

    /** Stores [value] for [key], replacing any earlier value. */
    operator fun set(key: Any?, value: Int) {
        var index = findKeyIndex(key)
        if (index < 0) {
            if (size >= growthLimit) {
                resize(normalizeCapacity(capacity * 2 + 1))
            }
            index = insertSlot(key)
            size++
        }
        keys[index] = key
        values[index] = value
    }

    /** Removes [key] and its value; nothing happens when the map has no such key. */
    fun remove(key: Any?) {
        val index = findKeyIndex(key)
        if (index >= 0) removeValueAt(index)
    }

    /** Removes the entry in slot [index] (a full slot found by walking [metadata]). */
    fun removeValueAt(index: Int) {
        size--
        writeMetadata(index, DELETED)
        keys[index] = null
        values[index] = 0
    }

    private fun hashOf(key: Any?): Int = (key?.hashCode() ?: 0) * -862048943

    private fun findKeyIndex(key: Any?): Int {
        if (capacity == 0) return -1
        val hash = hashOf(key)
        val h2 = (hash and 0x7F).toLong()
        var slot = (hash ushr 7) % capacity
        for (probe in 0 until capacity) {
            val m = readMetadata(slot)
            if (m == EMPTY) return -1
            if (m == h2 && keys[slot] == key) return slot
            slot = (slot + 1) % capacity
        }
        return -1
    }

    /** Marks the first empty or deleted slot on the key's probe sequence full and returns it. */
    private fun insertSlot(key: Any?): Int {
        val hash = hashOf(key)
        var slot = (hash ushr 7) % capacity
        while (true) {
            val m = readMetadata(slot)
            if (m == EMPTY || m == DELETED) {
                writeMetadata(slot, (hash and 0x7F).toLong())
                return slot
            }
            slot = (slot + 1) % capacity
        }
    }

    private fun resize(newCapacity: Int) {
        val oldMetadata = metadata
        val oldKeys = keys
        val oldValues = values
        val oldCapacity = capacity
        initializeStorage(newCapacity)
        size = 0
        for (i in 0 until oldCapacity) {
            val m = (oldMetadata[i shr 3] ushr ((i and 7) shl 3)) and 0xFF
            if (m < 0x80) {
                val index = insertSlot(oldKeys[i])
                keys[index] = oldKeys[i]
                values[index] = oldValues[i]
                size++
            }
        }
    }

    private fun initializeStorage(newCapacity: Int) {
        capacity = newCapacity
        // One byte per slot plus the sentinel, rounded up to whole words, plus one spare group.
        metadata = LongArray(((newCapacity + 15) and 7.inv()) shr 3) { ALL_EMPTY }
        writeMetadata(newCapacity, SENTINEL)
        keys = arrayOfNulls(newCapacity)
        values = IntArray(newCapacity)
        growthLimit = newCapacity - newCapacity / 8
    }

    private fun readMetadata(index: Int): Long = (metadata[index shr 3] ushr ((index and 7) shl 3)) and 0xFF

    private fun writeMetadata(index: Int, value: Long) {
        val shift = (index and 7) shl 3
        val word = index shr 3
        metadata[word] = (metadata[word] and (0xFFL shl shift).inv()) or (value shl shift)
    }

    private companion object {
        const val EMPTY = 0x80L
        const val DELETED = 0xFEL
        const val SENTINEL = 0xFFL
        const val ALL_EMPTY = -0x7f7f7f7f7f7f7f80L // 0x8080808080808080

        /** The smallest 2^n - 1 (at least 7) that holds [n] entries within the 7/8 load. */
        fun normalizeCapacity(n: Int): Int {
            var c = 7
            while (c - c / 8 < n) c = c * 2 + 1
            return c
        }
    }
}
