package app.coroutine

/** The events that rebuild the pages held so far, oldest first (a REFRESH load heads them). */
class PageSnapshot(private val events: List<DataFlow>) {

    fun pages(): List<DataFlow> = events
}
