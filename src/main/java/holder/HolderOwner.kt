package holder

import api.ListenerHolder

/**
 * The owner of a location listener registration: the holder its updates are delivered through,
 * which can be replaced, and the end of the registration.
 */
interface HolderOwner {
    var listener: ListenerHolder?

    fun clearListener()
}
