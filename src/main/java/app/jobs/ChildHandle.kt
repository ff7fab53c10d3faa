package app.jobs

/** The link of a child job to its [parent]. */
interface ChildHandle {
    val parent: Job?
}
