package app.exec

import app.input.SqlStatement

/** One pointer event on its way through the hit paths: its changes by pointer id. */
class AppExecutors(@JvmField val statement: SqlStatement) {
    /** Pointer ids a node consumed in this event; later passes may skip them. */
    @JvmField val consumed = HashSet<Long>()
}
