package relay

/** Prepares the message relay for a newly logged-in user: the previous user's queue is dropped. */
object RelaySetup {
    @JvmStatic
    fun prepare() {
        MessageRelay.reset()
    }
}
