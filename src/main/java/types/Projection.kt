package types

import app.types.Node
import app.types.PlanListener
import app.types2.CoroutineRunner

/** A type argument written as [type] with projection [kind] (1 invariant, 2 in, 3 out). */
class Projection(private val kind: Int, private val type: Node) : PlanListener() {
    /** An invariant argument. */
    constructor(type: Node) : this(1, type)

    override fun type(): Node = type

    override fun kind(): Int = kind

    override fun isStar(): Boolean = false

    override fun refine(kotlinTypeRefiner: CoroutineRunner): PlanListener =
        Projection(kind, kotlinTypeRefiner.refineType(type))

    override fun toString(): String = when (kind) {
        2 -> "in $type"
        3 -> "out $type"
        else -> type.toString()
    }
}
