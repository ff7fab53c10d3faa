/*
 * Holds a list of pending requests whose element type is chosen by the constructor's type code,
 * and runs bulk operations over it. Each operation casts entries to one type. drain, process and
 * removeFinished expect LazyHolder, sync and cancelAll expect FragmentRequest, and invokeAll
 * expects RevealNode. Calling a method on a list of another type throws ClassCastException.
 */
package scheduling

import app.blocks.ui.SwitchLambda2
import collection.ArrayVector as EventSink
import callbacks.CallbackContext
import executors.AppExecutors
import fragments.FragmentRequest
import listeners.ListenerSet
import receivers.ReceiverRef
import bringintoview.BringIntoViewDefaults
import reveal.RevealNode
import runtime.RuntimeRequest
import java.util.concurrent.CancellationException

class TaskList(type: Int) {

    /**
     * Type codes 1, 2 and 3 pick FragmentRequest, RuntimeRequest and RevealNode arrays; any other
     * value picks LazyHolder. Each list starts with 16 slots.
     */
    val tasks = when (type) {
        1 -> EventSink(arrayOfNulls<FragmentRequest<*>>(16))
        2 -> EventSink(arrayOfNulls<RuntimeRequest<*>>(16))
        3 -> EventSink(arrayOfNulls<RevealNode>(16))
        else -> EventSink(arrayOfNulls<LazyHolder<*>>(16))
    }


    /**
     * Entries with a finished job stay and are drained; the others are removed and executed. i is
     * not advanced after removeAt, so the entry that moves into slot i is checked next.
     */
    fun drain() {
        var i = 0
        while (i < tasks.size) {
            val impl = tasks.content[i] as LazyHolder<*>
            if (impl.job!!.finished) {
                i++
                impl.drain()
                continue
            }
            tasks.removeAt(i)
            impl.execute()
        }
    }


    fun sync() {
        // Completes every job with Unit, then empties the list.
        for (i in 0 until tasks.size) {
            (tasks.content[i] as FragmentRequest<*>).job.onResult(Unit)
        }
        tasks.clear()
    }


    fun process(
        newConstraints: CallbackContext,
        oldConstraints: ListenerSet,
        cancellationCtx: AppExecutors,
        cachedOnly: Boolean
    ): Boolean {
        val size = tasks.size
        var requestsUpdated = false
        if (size > 0) {
            val items = tasks.content
            var i = 0
            do {
                // process is evaluated before ||, so every entry is processed even after
                // requestsUpdated becomes true.
                requestsUpdated = (items[i] as LazyHolder<*>).process(
                    newConstraints,
                    oldConstraints,
                    cancellationCtx,
                    cachedOnly
                ) || requestsUpdated
            } while (++i < size)
        }
        return requestsUpdated
    }


    suspend fun invokeAll(scope: ReceiverRef) {
        val size = tasks.size
        val items = tasks.content
        for (i in 0 until size) {
            val request = items[i] as RevealNode
            // A spec from readLocal wins over the request's fallbackSpec, and a request with null
            // bounds is skipped.
            val scrollBehavior = request.readLocal(BringIntoViewDefaults.defaultSpec) ?: request.fallbackSpec

            val scrollRect = request.getBounds()
            scrollRect?.let {
                scrollBehavior.bringIntoView(scrollRect, SwitchLambda2(scope, 21, request))
            }
        }
    }


    fun cancelAll(e: CancellationException) {
        // The jobs are copied out first because cancelling is expected to empty tasks, which the
        // check below enforces, so tasks may shrink during the loop.
        val items = Array(tasks.size) { (tasks.content[it] as FragmentRequest<*>).job }
        for (r in items) r.cancel(e)
        check(tasks.isEmpty) {
            "uncancelled requests present"
        }
    }


    fun removeFinished(
        cancellationCtx: AppExecutors
    ) {
        // Walking backwards keeps removeAt from shifting entries not yet visited; entries whose
        // pending count is 0 are removed.
        for (i in tasks.size - 1 downTo 0) {
            val se = tasks.content[i] as LazyHolder<*>
            if (se.pending!!.count == 0) {
                tasks.removeAt(i)
            }
        }
    }
}
