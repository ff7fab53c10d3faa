package types

import app.types.BuiltOptions
import app.types.PlanListener
import app.types.RecalcTask
import app.types.VersionRequirementBuilder
import descriptors.TypeConstructor

/**
 * A flexible type (as for platform types): any type from [outer] (the lower bound) to
 * [abbreviation] (the upper bound). It answers as its lower bound.
 */
open class ClassBuilder(
    @JvmField val outer: RecalcTask,
    @JvmField val abbreviation: RecalcTask
) : VersionRequirementBuilder() {
    override fun isMarkedNullable(): Boolean = outer.isMarkedNullable()

    override fun getConstructor(): TypeConstructor = outer.getConstructor()

    override fun getArguments(): List<PlanListener> = outer.getArguments()

    override fun getAttributes(): BuiltOptions = outer.getAttributes()

    override fun replaceAttributes(newAttributes: BuiltOptions): VersionRequirementBuilder =
        ClassBuilder(outer.replaceAttributes(newAttributes), abbreviation.replaceAttributes(newAttributes))

    override fun toString(): String = "($outer..$abbreviation)"
}
