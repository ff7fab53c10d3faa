package app.descriptors

/** A declaration of the descriptor model: the callable an extension receiver (app.lifetime.ExtensionReceiver) belongs to. */
interface Declaration {
    /** The declared name. */
    val name: Any?
}
