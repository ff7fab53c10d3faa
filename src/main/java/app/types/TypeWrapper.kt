package app.types

import app.annotations.Annotations

/**
 * A type substitution: [refineType] gives the argument a type is replaced with, or null to keep it.
 * The other queries have the answers of a plain substitution here.
 */
abstract class TypeWrapper {
    /** Whether captured types in the result are approximated. */
    open fun isNullable(): Boolean = false

    /** Whether contravariant captured types in the result are approximated. */
    open fun isDefinitelyNotNullable(): Boolean = false

    /** Whether the substitution replaces nothing. */
    open fun isIntersection(): Boolean = false

    open fun refineAnnotations(annotations: Annotations): Annotations = annotations

    /** The top-level type to substitute in, at projection [index]; unchanged here. */
    open fun getProjection(index: Int, topLevelType: Node): Node = topLevelType

    abstract fun refineType(type: Node): PlanListener?
}
