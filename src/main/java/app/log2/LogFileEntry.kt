package app.log2

/**
 * A drone log file in the download list: its name (name-number-yyyyMMddHHmm), the download
 * progress (negative while not started) and whether it is selected.
 */
class LogFileEntry(var progress: Int, val name: String, var selected: Boolean) {
    /** Downloaded in full from the drone. */
    val found: Boolean
        get() = progress >= 100

    /** The log's number on the drone (the middle part of the name), -1 when the name has none. */
    val index: Int
        get() = name.substringBeforeLast('-', "").substringAfterLast('-').toIntOrNull() ?: -1

    override fun toString(): String = "LogFileEntry($name, $progress%)"
}
