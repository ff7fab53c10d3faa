package app.ui.lambda2

/**
 * A plain marker object told apart by [kind]: the lock an LRU cache synchronizes on (27), the
 * value a dismissed warning is recorded with (26).
 */
class WarnFlag(@JvmField val kind: Int) {
    companion object {
        /**
         * The sort keys of a drone log file name (name-number-yyyyMMddHHmm): its time as the number
         * yyyyMMddHHmm and its log number; a part that is not a number counts as -1.
         */
        @JvmStatic
        fun lookup(name: String): Pair<Long, Int> {
            val time = name.substringAfterLast('-').toLongOrNull() ?: -1L
            val number = name.substringBeforeLast('-', "").substringAfterLast('-').toIntOrNull() ?: -1
            return Pair(time, number)
        }
    }
}
