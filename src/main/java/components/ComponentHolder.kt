package components

/** The shared parts a deserialized class is read with: the [storageManager] its lazy values are computed in. */
interface ComponentHolder {
    val storageManager: Any?
}
