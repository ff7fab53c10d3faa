package types.wrapper

import app.dispatch2.InlineElement
import app.types.PlanListener
import builtins.KotlinBuiltIns
import descriptors.ClassifierDescriptor
import descriptors.TypeConstructor
import reflect.kotlintypes.KotlinType

/**
 * The constructor of a captured type: it stands for the type argument [projection] and has no
 * classifier and no parameters of its own.
 */
class CapturedTypeConstructor(@JvmField val projection: PlanListener) : TypeConstructor {
    /** An out projection is bounded by its type; any other by Any?, taken from the built-ins. */
    override fun supertypes(): Collection<KotlinType> =
        listOf(if (projection.kind() == 3) projection.type() else builtIns().nullableAnyType)

    override fun declarationDescriptor(): ClassifierDescriptor? = null

    override val parameters: List<InlineElement>
        get() = emptyList()

    override fun builtIns(): KotlinBuiltIns = projection.type().getConstructor().builtIns()

    override fun toString(): String = "CapturedTypeConstructor($projection)"
}
