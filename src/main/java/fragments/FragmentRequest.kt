package fragments

import java.util.concurrent.CancellationException

/** A waiting request whose [job] is resumed (TaskList.sync) or cancelled (TaskList.cancelAll). */
class FragmentRequest<T>(@JvmField val job: Job) {
    /** The suspended caller of a request. */
    interface Job {
        fun onResult(value: Unit)

        fun cancel(cause: CancellationException)
    }
}
