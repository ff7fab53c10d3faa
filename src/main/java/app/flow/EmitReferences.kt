package app.flow

/** Holder for the shared emit reference. */
object EmitReferences {
    /**
     * Exposes the single EmitReference instance so every caller shares one object.
     */
    val EMIT = EmitReference
}
