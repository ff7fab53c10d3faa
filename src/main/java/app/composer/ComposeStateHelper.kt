package app.composer

/** Failures of the composition runtime's own bookkeeping. */
object ComposeStateHelper {
    /** Throws: [message] names a state the runtime never expects to reach. */
    @JvmStatic
    fun fail(message: String): Nothing =
        throw IllegalStateException("Compose Runtime internal error: $message")
}
