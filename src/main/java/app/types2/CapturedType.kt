/*
 * An immutable captured type with no arguments. Changing its nullability, attributes or
 * constructor builds a new instance. Both nullability methods reset isErrorType to false;
 * replaceAttributes keeps it. Refinement refines the constructor's projection and builds a new
 * constructor around the result. The member scope always comes from ErrorScopes.errorScope.
 */
package app.types2

import app.blocks.ui.SwitchLambda2
import app.collections.EmptyList
import api.SqlStatement as ErrorScopes
import app.util.ProviderContract as TypeScope
import app.types.BuiltOptions
import app.types.PlanListener
import descriptors.TypeConstructor as JsType
import app.types.RecalcTask as SimpleTypeBase
import app.types.VersionRequirementBuilder
import app.typesystem.CapturedTypeTag

class CapturedType(
    @JvmField val captureStatus: Int,
    @JvmField val constructor: SqlStatement,
    @JvmField val lowerType: VersionRequirementBuilder?,
    @JvmField val attributes: BuiltOptions = BuiltOptions.EMPTY,
    @JvmField val markedNullable: Boolean = false,
    @JvmField val isErrorType: Boolean = false
) : SimpleTypeBase(), CapturedTypeTag {

    override fun getArguments(): List<PlanListener> = EmptyList.INSTANCE

    override fun getAttributes(): BuiltOptions = this.attributes

    override fun getConstructor(): JsType = this.constructor

    override fun isMarkedNullable(): Boolean = this.markedNullable

    /**
     * Builds the same instance as replaceNullability, typed as the broader
     * VersionRequirementBuilder.
     */
    override fun makeNullableAsSpecified(nullable: Boolean): VersionRequirementBuilder {
        return CapturedType(this.captureStatus, this.constructor, this.lowerType, this.attributes, nullable, false)
    }

    /**
     * Delegates to refineKotlinType, so both refinement entry points give the same result.
     */
    override fun refineWithType(kotlinTypeRefiner: CoroutineRunner): VersionRequirementBuilder = refineKotlinType(kotlinTypeRefiner)

    override fun replaceNullability(nullable: Boolean): SimpleTypeBase {
        return CapturedType(this.captureStatus, this.constructor, this.lowerType, this.attributes, nullable, false)
    }

    override fun replaceAttributes(newAttributes: BuiltOptions): SimpleTypeBase {
        return CapturedType(this.captureStatus, this.constructor, this.lowerType, newAttributes, this.markedNullable, this.isErrorType)
    }

    override fun refineKotlinType(kotlinTypeRefiner: CoroutineRunner): CapturedType {
        val refined = this.constructor.projection.refine(kotlinTypeRefiner)
        // A SwitchLambda2 over the old constructor and the refiner is built only when that
        // constructor has a supertypes provider; otherwise null is passed.
        val projection = if (this.constructor.supertypesProvider != null) {
            SwitchLambda2(this.constructor, 20, kotlinTypeRefiner)
        } else null
        // The new constructor's third argument is the old constructor's original, or the old
        // constructor itself when original is null.
        val supertype = this.constructor.original ?: this.constructor
        val newConstructor = SqlStatement(refined, projection, supertype, this.constructor.parameter)
        return CapturedType(this.captureStatus, newConstructor, this.lowerType, this.attributes, this.markedNullable, false)
    }

    override fun getMemberScope(): TypeScope {
        return ErrorScopes.errorScope(1, true)
    }
}
