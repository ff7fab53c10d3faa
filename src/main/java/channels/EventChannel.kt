package channels

/** A queue of input events waiting for their consumer, in arrival order. */
class EventChannel {
    private val events = ArrayDeque<Any?>()

    fun post(event: Any?) {
        synchronized(events) { events.addLast(event) }
    }

    /** Withdraws [event] if it was not taken yet. */
    fun cancel(event: Any?) {
        synchronized(events) { events.remove(event) }
    }

    /** The oldest waiting event, or null. */
    fun poll(): Any? = synchronized(events) { events.removeFirstOrNull() }
}
