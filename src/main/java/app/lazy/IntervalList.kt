package app.lazy

/** The runs of items of a lazy list, one after another; [size] is the total item count. */
internal class IntervalList {
    /** One run: items [startIndex] until startIndex + [size], described by [value]. */
    class Interval(@JvmField val startIndex: Int, @JvmField val size: Int, @JvmField val value: ListInterval)

    private val intervals = ArrayList<Interval>()

    var size = 0
        private set

    /** Appends a run of [count] items; an empty run is not kept. */
    fun addInterval(count: Int, value: ListInterval) {
        require(count >= 0) { "size should be >=0, but was $count" }
        if (count == 0) return
        intervals.add(Interval(size, count, value))
        size += count
    }

    /** The run that holds [index] (binary search over the start indices). */
    fun intervalAt(index: Int): Interval {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Index $index, size $size")
        }
        var low = 0
        var high = intervals.size - 1
        while (low < high) {
            val mid = (low + high + 1) ushr 1
            if (intervals[mid].startIndex <= index) low = mid else high = mid - 1
        }
        return intervals[low]
    }
}
