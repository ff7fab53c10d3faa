package relay

/**
 * Forwards the app's status messages to the cloud for the logged-in user. Nothing is forwarded
 * until login has prepared it (RelaySetup.prepare) and set initialized.
 */
object MessageRelay {
    @Volatile
    @JvmField
    var initialized: Boolean = false

    private val pending = ArrayList<String>()

    /** Queues a message; it is kept only once the relay is initialized. */
    @Synchronized
    fun post(message: String) {
        if (initialized) pending.add(message)
    }

    /** Takes the queued messages for sending. */
    @Synchronized
    fun drain(): List<String> {
        val out = ArrayList(pending)
        pending.clear()
        return out
    }

    @Synchronized
    fun reset() {
        pending.clear()
        initialized = false
    }
}
