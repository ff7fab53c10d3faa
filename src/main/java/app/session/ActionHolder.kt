package app.session

import api.SqlStatement
import app.coroutine.ScopeHolder
import app.flow.ObservableFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Presents the page sets of [session] one after another: [items] are those of the page set
 * presented last (first the one ChannelSession found cached), and [events] gets a Unit each time
 * they change.
 */
class ActionHolder(
    /** The ChannelSession that presents through this holder (typed loosely: that class is not in the build yet). */
    val session: Any,
    val statement: SqlStatement?,
    initial: ScopeHolder?
) {
    /** The items of the page set presented last. */
    @Volatile
    var items: List<Any?> = initial?.items ?: emptyList()
        private set

    /** Told (with Unit) each time the presented items change. */
    val events = Events()

    /** The load states of the presented pages (an [AppComponent]). */
    @JvmField
    val values = ObservableFlow(AppComponent())

    /** A snapshot of the presented items. */
    fun retrieveSettings() = CalcTask(items)

    /** Runs one presentation at a time; a newer one cancels the one still running. */
    val executor = Executor()

    /** Makes [input]'s items the presented ones and tells [events]. */
    suspend fun present(input: ScopeHolder) {
        items = input.items
        events.emit(Unit)
    }

    /**
     * Tells its collectors (with Unit) that the presented items changed. Telling never waits: when
     * a collector lags 64 signals behind, its oldest signal is dropped.
     */
    class Events {
        private val signals = MutableSharedFlow<Unit>(
            replay = 0, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

        /** The signals, for collectors. */
        val flow: SharedFlow<Unit> get() = signals

        fun emit(value: Unit) {
            signals.tryEmit(value)
        }
    }

    /**
     * Runs blocks one at a time: a block of the same or a higher priority cancels the block still
     * running and waits for it to end; a block of a lower priority than the running one is dropped.
     */
    class Executor {
        private val mutex = Mutex()
        private var running: Job? = null
        private var runningPriority = 0

        suspend fun execute(priority: Int, block: suspend () -> Unit) = coroutineScope {
            val job = coroutineContext[Job]!!
            val previous = synchronized(this@Executor) {
                val previous = running
                if (previous != null && previous.isActive && priority < runningPriority) return@coroutineScope
                running = job
                runningPriority = priority
                previous
            }
            previous?.cancel()
            mutex.withLock {
                try {
                    block()
                } finally {
                    synchronized(this@Executor) {
                        if (running === job) running = null
                    }
                }
            }
        }
    }
}
