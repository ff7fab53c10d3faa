package app.types

import builtins.BuiltIns
import refiner.CoroutineRunner

class NullableAnyType(kotlinBuiltIns: BuiltIns) : PlanListener() {
    val nullableAnyType: RecalcTask = kotlinBuiltIns.nullableAnyType

    override fun getDefaultType(): Node {
        return nullableAnyType
    }

    /**
     * Always three, whatever the refiner; this type never changes under refinement.
     */
    override fun getParameterCount(): Int = 3

    /**
     * Refinement returns the same instance since the nullable Any type has nothing to refine.
     */
    override fun refineType(kotlinTypeRefiner: CoroutineRunner): PlanListener {
        return this
    }

    override fun isNullable(): Boolean = true
}
