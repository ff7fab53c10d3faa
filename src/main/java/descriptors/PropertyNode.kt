package descriptors

import app.names.Key

/** A property declaration. */
interface PropertyNode {
    val name: Key
}
