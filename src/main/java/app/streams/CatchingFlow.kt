package app.streams

/**
 * The replay buffer of a shared flow (the project's copy of kotlinx's SharedFlowImpl state): the
 * values emitted so far sit in a ring [buffer] of a power-of-two size, starting at [head]; the last
 * [replay] of them, from [replayIndex] on, are replayed. [onBufferOverflow] 1 drops the oldest value
 * once more than [replay] are kept and nobody collects.
 */
open class CatchingFlow(
    private val replay: Int,
    private val bufferCapacity: Int,
    private val onBufferOverflow: Int
) {
    /** Ring buffer of the kept values; null until the first value is kept. */
    protected var buffer: Array<Any?>? = null

    /** Index of the first value that is replayed. */
    protected var replayIndex = 0L

    /** Index of the oldest value a collector still needs (none collect here). */
    private var minCollectorIndex = 0L

    /** Number of values kept in [buffer]. */
    protected var bufferSize = 0

    /** Index of the oldest kept value. */
    protected fun head(): Long = minOf(minCollectorIndex, replayIndex)

    /** Emits [value] without suspending: it becomes the newest replayed value. */
    protected fun setValueInternal(value: Any?): Boolean = synchronized(this) {
        if (replay == 0) return true
        enqueue(value)
        if (bufferSize > replay) dropOldest()
        minCollectorIndex = head() + bufferSize
        true
    }

    private fun enqueue(item: Any?) {
        val size = bufferSize
        var b = buffer
        if (b == null) b = growBuffer(null, 0, 2)
        else if (size >= b.size) b = growBuffer(b, size, b.size * 2)
        b[(head() + size).toInt() and (b.size - 1)] = item
        bufferSize = size + 1
    }

    private fun dropOldest() {
        val b = buffer!!
        b[head().toInt() and (b.size - 1)] = null
        bufferSize--
        val newHead = head() + 1
        if (replayIndex < newHead) replayIndex = newHead
        if (minCollectorIndex < newHead) minCollectorIndex = newHead
    }

    private fun growBuffer(curBuffer: Array<Any?>?, curSize: Int, newSize: Int): Array<Any?> {
        check(newSize > 0) { "Buffer size overflow" }
        val newBuffer = arrayOfNulls<Any?>(newSize)
        buffer = newBuffer
        if (curBuffer == null) return newBuffer
        val head = head()
        for (i in 0 until curSize) {
            val index = head + i
            newBuffer[index.toInt() and (newSize - 1)] = curBuffer[index.toInt() and (curBuffer.size - 1)]
        }
        return newBuffer
    }
}
