package scheduling

import callbacks.CallbackContext
import executors.AppExecutors
import listeners.ListenerSet

/**
 * A scheduled task a TaskList keeps: its [job] (run again by [execute] until it is finished, then
 * [drain]ed), its [pending] work (removed from the list at none), and [process], which checks it
 * against new constraints and says whether its requests changed.
 */
abstract class LazyHolder<T> {
    @JvmField
    var job: Job? = null

    @JvmField
    var pending: Pending? = null

    abstract fun drain()

    abstract fun execute()

    abstract fun process(newConstraints: CallbackContext, oldConstraints: ListenerSet, cancellationCtx: AppExecutors, cachedOnly: Boolean): Boolean

    interface Job {
        val finished: Boolean
    }

    interface Pending {
        val count: Int
    }
}
