package app.jobs

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A job that may be attached to a parent: [parentHandle] holds its [ChildHandle] once attached,
 * read and swapped atomically through [parents].
 */
abstract class JobHandle : Job {
    @Volatile
    @JvmField
    var parentHandle: Any? = null

    companion object {
        /** Atomic access to a job's [parentHandle]. */
        @JvmField
        val parents: AtomicReferenceFieldUpdater<JobHandle, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(JobHandle::class.java, Any::class.java, "parentHandle")
    }
}
