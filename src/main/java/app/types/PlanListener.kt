package app.types

/**
 * One argument of a type (what the descriptors call a TypeProjection): a projected [type] with its
 * projection [kind] (1 invariant, 2 in, 3 out), or a star.
 */
abstract class PlanListener {
    abstract fun type(): Node

    abstract fun kind(): Int

    abstract fun isStar(): Boolean

    /** This argument as seen through [kotlinTypeRefiner]. */
    abstract fun refine(kotlinTypeRefiner: app.types2.CoroutineRunner): PlanListener
}
