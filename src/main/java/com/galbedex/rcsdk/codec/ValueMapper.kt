package com.galbedex.rcsdk.codec

/**
 * Smooths a stream of signal readings: map returns the average of the last windowSize values
 * (the new one included), so a single outlier moves the shown value by at most 1/windowSize.
 */
class ValueMapper(private val windowSize: Int) {

    private val window = ArrayDeque<Int>()

    @Synchronized
    fun map(value: Int): Int {
        window.addLast(value)
        while (window.size > windowSize.coerceAtLeast(1)) {
            window.removeFirst()
        }
        return window.sum() / window.size
    }

    @Synchronized
    fun reset() {
        window.clear()
    }
}
