package app.log2

/**
 * A drone log file in the download list: its name (name-number-yyyyMMddHHmm), the download
 * progress (negative while not started) and whether it is selected.
 */
class LogFileEntry(var progress: Int, val name: String, var selected: Boolean) {
    override fun toString(): String = "LogFileEntry($name, $progress%)"
}
