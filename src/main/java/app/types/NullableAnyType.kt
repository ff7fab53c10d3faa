/*
 * Reports itself as a star whose type is the built-ins' nullable Any type, read once at
 * construction. kind is fixed at 3, and refine returns this instance.
 */
package app.types

import builtins.KotlinBuiltIns as BuiltIns
import app.types2.CoroutineRunner

class NullableAnyType(kotlinBuiltIns: BuiltIns) : PlanListener() {
    val nullableAnyType: RecalcTask = kotlinBuiltIns.nullableAnyType

    override fun type(): Node {
        return nullableAnyType
    }

    override fun kind(): Int = 3

    override fun refine(kotlinTypeRefiner: CoroutineRunner): PlanListener {
        return this
    }

    override fun isStar(): Boolean = true
}
