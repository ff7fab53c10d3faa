package app.log2

import java.io.File
import java.io.FilenameFilter

/**
 * Picks the files a log tab lists. Kind 1: crash tombstones (xCrash .xcrash files); kind 2: the
 * image-transmission app's logs (.log/.txt); kind 3: the app's own logs (.log).
 */
class LogFileFilter(private val kind: Int) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean = when (kind) {
        1 -> name.endsWith(".xcrash") || name.startsWith("tombstone")
        2 -> name.endsWith(".log") || name.endsWith(".txt")
        else -> name.endsWith(".log")
    }
}
