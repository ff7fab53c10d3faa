package app.list

import app.blocks.Warning

/**
 * Orders the warning list shown on the map: higher priority first, then the newest first, then by
 * code. kind is the comparator's place in the app's shared comparator set (9: warnings).
 */
class WarningComparator(private val kind: Int) : Comparator<Warning> {
    override fun compare(a: Warning, b: Warning): Int {
        if (a.priority != b.priority) return b.priority.compareTo(a.priority)
        if (a.createTime != b.createTime) return b.createTime.compareTo(a.createTime)
        return a.code.compareTo(b.code)
    }
}
