package listeners

/** The constraints a scheduled task was last checked against (TaskList.process). */
interface ListenerSet
