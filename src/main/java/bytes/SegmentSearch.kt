package bytes

import bytestring.SegmentedByteString

object SegmentSearch {
    /**
     * The segment of [byteString] that holds byte [pos]: the first whose cumulative end offset is
     * past pos. With directory [3, 8, 0, 2], pos 2 is in segment 0 and pos 3 in segment 1.
     */
    @JvmStatic
    fun segmentIndex(byteString: SegmentedByteString, pos: Int): Int {
        val i = java.util.Arrays.binarySearch(byteString.directory, 0, byteString.segments.size, pos + 1)
        return if (i >= 0) i else i.inv()
    }
}
