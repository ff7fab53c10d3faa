package types

import app.dispatch2.InlineElement
import app.types.Node
import app.types.PlanListener
import app.types2.CoroutineRunner

/** The star argument (*) for [parameter]: an out projection of the parameter's first upper bound. */
class ArgumentHolder(private val parameter: InlineElement) : PlanListener() {
    private val type: Node by lazy(LazyThreadSafetyMode.PUBLICATION) { parameter.upperBounds.first() }

    override fun type(): Node = type

    override fun kind(): Int = 3

    override fun isStar(): Boolean = true

    /** A star stays the same star. */
    override fun refine(kotlinTypeRefiner: CoroutineRunner): PlanListener = this

    override fun toString(): String = "*"
}
