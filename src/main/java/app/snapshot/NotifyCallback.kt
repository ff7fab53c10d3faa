package app.snapshot

import app.functions.Thunk
import app.tasks.PendingTask
import collection.ArrayVector
import java.util.concurrent.atomic.AtomicReference

/**
 * Collects the sets of states changed by applied snapshots and tells the observed scopes of them.
 * The apply observer (ActivityCallback case 2) merges each set into [values]; when [isPending]
 * finds scopes to notify, the notification (FunctionAdapter case 8) goes through [callback], which
 * runs it on the observer's executor. [tasks] holds one [PendingTask] per change callback;
 * [isRunning] is set while notifications are being sent.
 */
class NotifyCallback(@JvmField val callback: (Thunk) -> Unit) {
    /** Pending changes: null, one set, or a list of sets. */
    @JvmField
    val values = AtomicReference<Any?>(null)

    @JvmField
    val tasks = ArrayVector(arrayOfNulls<Any>(16))

    @JvmField
    var isRunning = false

    /** Moves the pending changes into the tasks; true when some scope must be notified. */
    fun isPending(): Boolean = hasPendingWork(this)

    private fun removeChanges(): Set<Any>? {
        while (true) {
            val old = values.get()
            val result: Set<Any>?
            val rest: Any?
            when (old) {
                null -> return null
                is Set<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    result = old as Set<Any>
                    rest = null
                }
                is List<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    result = old[0] as Set<Any>
                    rest = when (old.size) {
                        1 -> null
                        2 -> old[1]
                        else -> old.subList(1, old.size)
                    }
                }
                else -> throw IllegalStateException("Unexpected notification")
            }
            if (values.compareAndSet(old, rest)) return result
        }
    }

    companion object {
        /** Drains the pending changes into the tasks; true when some scope must be notified. */
        @JvmStatic
        fun hasPendingWork(observer: NotifyCallback): Boolean {
            var hasValues = false
            synchronized(observer.tasks) {
                var changes = observer.removeChanges()
                while (changes != null) {
                    for (i in 0 until observer.tasks.size) {
                        hasValues = (observer.tasks.content[i] as PendingTask).recordInvalidation(changes) || hasValues
                    }
                    changes = observer.removeChanges()
                }
            }
            return hasValues
        }
    }
}
