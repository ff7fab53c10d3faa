package app.breakpoint

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread factory of the unbounded worker pool DispatchHolder kind 21 holds: numbered, named
 * threads ("<prefix>-1", "<prefix>-2", ...), daemon unless told otherwise, so idle workers never
 * keep the process alive.
 */
class WorkerThreadFactory @JvmOverloads constructor(
    private val prefix: String = "worker",
    private val daemon: Boolean = true
) : ThreadFactory {
    private val count = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r, prefix + "-" + count.incrementAndGet())
        thread.isDaemon = daemon
        return thread
    }
}
