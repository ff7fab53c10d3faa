package util

import text.LayoutResult

object SearchUtils {
    /** The index in [infos] (ordered by line) of the one whose line range holds [lineIndex]. */
    @JvmStatic
    fun binarySearch(lineIndex: Int, infos: List<LayoutResult.Info>): Int {
        var low = 0
        var high = infos.size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val info = infos[mid]
            when {
                lineIndex < info.start -> high = mid - 1
                lineIndex >= info.end -> low = mid + 1
                else -> return mid
            }
        }
        return -(low + 1)
    }
}
