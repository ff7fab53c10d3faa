package app.coroutine

/** The events a cached paged flow has passed on so far, replayed to a new collector. */
class FlowState {
    /** How far the flow is: [NEW] before its first load; [isSpecial] flags are not a loaded state. */
    @JvmField
    var flag = NEW

    private val events = ArrayList<DataFlow>()

    fun add(event: DataFlow) {
        events.add(event)
    }

    /** The events so far, oldest first. */
    fun snapshot(): List<DataFlow> = ArrayList(events)

    companion object {
        const val NEW = 0

        /** Whether [flag] is a failed or cancelled state (negative) rather than a loaded one. */
        @JvmStatic
        fun isSpecial(flag: Int): Boolean = flag < 0
    }
}
