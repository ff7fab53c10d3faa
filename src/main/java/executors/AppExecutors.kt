package executors

/** Where a scheduled task's work is cancelled and run (TaskList.process and removeFinished). */
interface AppExecutors
