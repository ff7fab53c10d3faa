package app.task

/** Base class for tasks that prepare, wait for one result and finish with it. */
abstract class SuspendTask : TaskBase() {
    companion object {
        @JvmStatic
        suspend fun runSuspend(task: SuspendTask): Pair<Boolean, String?> {
            val initial = task.prepare()
            // A failed prepare ends the task without waiting for any result.
            if (!initial.first) {
                return initial
            }
            val awaited = try {
                task.awaitResult()
            } catch (e: Throwable) {
                // A wait that throws (its coroutine cancelled) still finishes the task with -1, so
                // its listener and command are released.
                task.finish2(-1)
                throw e
            }
            // The awaited value must be a Number; cancel resumes with -1, which reaches finish2 as
            // -1.
            return task.finish2((awaited as Number).toInt())
        }
    }

    abstract fun prepare(): Pair<Boolean, String?>
    abstract fun finish2(value: Int): Pair<Boolean, String?>
    final override suspend fun run(): Pair<Boolean, String?> = runSuspend(this)
}
