package app.coroutine

/** The events a cached paged flow has passed on so far, replayed to a new collector. */
class FlowState {
    private val events = ArrayList<DataFlow>()

    fun add(event: DataFlow) {
        events.add(event)
    }

    /** The events so far, oldest first. */
    fun snapshot(): List<DataFlow> = ArrayList(events)
}
