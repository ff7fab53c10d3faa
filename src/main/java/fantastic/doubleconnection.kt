package fantastic

/**
 * Reports once that the activity is fully drawn, after every reporter that holds the report back
 * has let go: [reporterCount] counts them, [reportPosted] marks a scheduled check, and
 * [reportedFullyDrawn] that the report was made; [onReportCallbacks] run after the report.
 */
class doubleconnection(private val reportFullyDrawn: () -> Unit) {
    @JvmField val lock = Any()
    @JvmField var reporterCount = 0
    @JvmField var reportPosted = false
    @JvmField var reportedFullyDrawn = false
    @JvmField val onReportCallbacks = ArrayList<() -> Unit>()

    companion object {
        /** The scheduled check (AuthRetryTask kind 16): reports when no reporter is left. */
        @JvmStatic
        fun runScheduled(reporter: doubleconnection) {
            synchronized(reporter.lock) {
                reporter.reportPosted = false
                if (reporter.reporterCount == 0 && !reporter.reportedFullyDrawn) {
                    reporter.reportFullyDrawn()
                    reporter.reportedFullyDrawn = true
                    reporter.onReportCallbacks.forEach { it() }
                    reporter.onReportCallbacks.clear()
                }
            }
        }
    }
}
