package app.tasks

/**
 * The reads observed for one change callback: [recordInvalidation] notes which of its scopes a
 * set of changed states invalidates (true when any), and [execute] calls the callback for them.
 */
interface PendingTask {
    fun recordInvalidation(changes: Set<Any>): Boolean

    fun execute()
}
