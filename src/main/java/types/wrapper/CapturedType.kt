/*
 * Represents a captured type as an immutable bundle of a projection, a constructor, a nullability
 * flag and attributes. Each method that changes something returns a new CapturedType built from
 * the same parts with one part swapped. The two nullability methods return this when the requested
 * flag already matches. The two refine methods change only the projection. It reports no type
 * arguments, and member lookups get an error scope.
 */
package types.wrapper

import api.SqlStatement
import app.types.BuiltOptions
import descriptors.TypeConstructor as JsType
import app.types.Node
import app.types.PlanListener
import app.types.RecalcTask as ResetTask
import app.types.VersionRequirementBuilder
import app.types2.CoroutineRunner
import app.typesystem.CapturedTypeTag as TypeMarker
import app.util.ProviderContract

class CapturedType(
    private val typeProjection: PlanListener,
    private val constructor: CapturedTypeConstructor,
    private val isMarkedNullable: Boolean,
    private val attributes: BuiltOptions
) : ResetTask(), TypeMarker {

    override fun getArguments(): List<PlanListener> = emptyList()
    override fun getAttributes(): BuiltOptions = attributes
    override fun getConstructor(): JsType = constructor
    override fun isMarkedNullable(): Boolean = isMarkedNullable
    override fun refineKotlinType(kotlinTypeRefiner: CoroutineRunner): Node =
        CapturedType(typeProjection.refine(kotlinTypeRefiner), constructor, isMarkedNullable, attributes)
    /**
     * For example, on a non-nullable instance, false returns the same object, while true gives a
     * copy whose toString ends in ?.
     */
    override fun makeNullableAsSpecified(newNullability: Boolean): VersionRequirementBuilder =
        if (newNullability == isMarkedNullable) this else CapturedType(typeProjection, constructor, newNullability, attributes)

    override fun refineWithType(kotlinTypeRefiner: CoroutineRunner): VersionRequirementBuilder {
        val typeProjectionRefined = typeProjection.refine(kotlinTypeRefiner)
        return CapturedType(typeProjectionRefined, constructor, isMarkedNullable, attributes)
    }

    override fun replaceNullability(newNullability: Boolean): ResetTask =
        if (newNullability == isMarkedNullable) this else CapturedType(typeProjection, constructor, newNullability, attributes)

    override fun replaceAttributes(newAttributes: BuiltOptions): ResetTask {
        return CapturedType(typeProjection, constructor, isMarkedNullable, newAttributes)
    }

    override fun getMemberScope(): ProviderContract = SqlStatement.errorScope(1, true)
    /**
     * The output names only the projection, so two instances that differ in constructor or
     * attributes print the same.
     */
    override fun toString(): String {
        val result = StringBuilder("Captured($typeProjection)")
        if (isMarkedNullable) result.append('?')
        return result.toString()
    }
}
