package app.types2

import app.dispatch2.InlineElement
import app.types.Node
import app.types.PlanListener
import builtins.KotlinBuiltIns
import descriptors.ClassifierDescriptor
import descriptors.TypeConstructor

/**
 * The constructor of a captured type built while inferring types: it stands for [projection];
 * [supertypesProvider] computes its supertypes (a list of types) on first use. A refined copy
 * keeps the first constructor as [original] and is equal to it.
 */
class SqlStatement(
    @JvmField val projection: PlanListener,
    @JvmField val supertypesProvider: (() -> Any?)?,
    @JvmField val original: SqlStatement?,
    @JvmField val parameter: InlineElement?
) : TypeConstructor {
    private val computedSupertypes: List<Node> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        @Suppress("UNCHECKED_CAST")
        (supertypesProvider?.invoke() as List<Node>?) ?: emptyList()
    }

    override fun supertypes(): Collection<Node> = computedSupertypes

    override fun declarationDescriptor(): ClassifierDescriptor? = null

    override val parameters: List<InlineElement>
        get() = emptyList()

    override fun builtIns(): KotlinBuiltIns = projection.type().getConstructor().builtIns()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SqlStatement) return false
        return (original ?: this) === (other.original ?: other)
    }

    override fun hashCode(): Int = if (original != null) original.hashCode() else super.hashCode()

    override fun toString(): String = "CapturedType($projection)"
}
