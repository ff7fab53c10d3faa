package app.pending

/** Work queued until what it needs is available (for example a block's info), then executed once. */
fun interface PendingAction {
    fun execute()
}
