package app.task

/**
 * What a confirmation's deferred action (DelayedAction's default kind) reaches: the owner's session
 * and the task it is running, which is handed the confirmed value.
 */
interface TaskOwner {
    fun session(): Session

    interface Session {
        /** The running task, or null when none runs. */
        fun currentTask(): Task?
    }

    interface Task {
        fun update(value: Long)
    }
}
