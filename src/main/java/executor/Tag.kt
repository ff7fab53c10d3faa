package executor

/** The executor AppDatabase runs its queries and change-tracker refreshes on (Room's query executor). */
typealias Tag = java.util.concurrent.Executor
