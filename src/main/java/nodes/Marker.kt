package nodes

/** A modifier node that other nodes search the chain for; isValid tells whether it may be used now. */
interface Marker {
    fun isValid(): Boolean
}
