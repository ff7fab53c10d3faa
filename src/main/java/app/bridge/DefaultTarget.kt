package app.bridge

/**
 * Placeholder target of a DispatchHolder built from its kind alone when that kind carries no
 * state of its own (every kind other than 3, 4, 14, 25 and 26).
 */
class DefaultTarget {
    override fun toString(): String = "DefaultTarget"
}
