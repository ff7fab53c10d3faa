package app.callbacks

/** Told when the operation it was registered for is cancelled. */
fun interface CallbackSupplier {
    fun onCancel()
}
