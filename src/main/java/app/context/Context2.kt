package app.context

import app.types.SimpleType

/**
 * A class declaration as the descriptor model sees it: the receiver the synthetic-member
 * providers (app.composite.checks.SharedConstants) are asked about.
 */
interface Context2 {
    /** The class kind (class, interface, enum, annotation class, object...) as a number. */
    fun kind(): Int

    /** The class's own type: the class with its type parameters as arguments (its default type). */
    fun resolve(): SimpleType
}
