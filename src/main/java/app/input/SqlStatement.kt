package app.input

/** The pointer changes of one event: pointer id -> whether that pointer is down after it. */
class SqlStatement : LinkedHashMap<Long, Boolean>() {
    fun isPressed(id: Long): Boolean = this[id] == true
}
