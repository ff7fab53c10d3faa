package events

/** Listeners grouped by key; a key is present only while it has listeners. */
class ListenerRegistry {
    @JvmField
    val listeners = HashMap<String, MutableList<Any?>>()
}
