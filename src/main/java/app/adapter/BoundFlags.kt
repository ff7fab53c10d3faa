package app.adapter

/**
 * The bound check of a child view against its parent's padded edges. [boundFlags] is the mask of
 * accepted outcomes: for each of the four comparisons (child start vs parent start, child start vs
 * parent end, child end vs parent start, child end vs parent end, in nibbles 0, 1, 2, 3) bit 1
 * accepts "greater", bit 2 "equal" and bit 4 "less". A nibble left 0 is not checked.
 */
class BoundFlags {
    @JvmField var boundFlags = 0
    @JvmField var rvStart = 0
    @JvmField var rvEnd = 0
    @JvmField var childStart = 0
    @JvmField var childEnd = 0

    private fun compare(x: Int, y: Int): Int = when {
        x > y -> 1
        x == y -> 2
        else -> 4
    }

    private fun accepts(shift: Int, x: Int, y: Int): Boolean {
        val mask = boundFlags shr shift and 7
        return mask == 0 || mask and compare(x, y) != 0
    }

    fun boundsMatch(): Boolean =
        accepts(0, childStart, rvStart) && accepts(4, childStart, rvEnd) &&
            accepts(8, childEnd, rvStart) && accepts(12, childEnd, rvEnd)
}
