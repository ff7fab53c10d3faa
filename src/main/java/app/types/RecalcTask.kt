package app.types

import app.types2.CoroutineRunner

/** A simple (not flexible) type of the type model: a [Node] with its type attributes. */
abstract class RecalcTask : VersionRequirementBuilder(), SimpleType {
    override fun typeConstructor(): descriptors.TypeConstructor = getConstructor()

    abstract override fun getAttributes(): BuiltOptions

    abstract override fun replaceAttributes(newAttributes: BuiltOptions): RecalcTask

    /** The same type, nullable or not as [newNullability] says. */
    abstract fun makeNullableAsSpecified(newNullability: Boolean): VersionRequirementBuilder

    /** The same simple type, nullable or not as [newNullability] says. */
    abstract fun replaceNullability(newNullability: Boolean): RecalcTask

    /** This type as seen through [kotlinTypeRefiner]. */
    abstract fun refineWithType(kotlinTypeRefiner: CoroutineRunner): VersionRequirementBuilder

    /** This type as seen through [kotlinTypeRefiner], as a plain type. */
    abstract fun refineKotlinType(kotlinTypeRefiner: CoroutineRunner): Node

    /** The scope that holds the members of this type. */
    abstract fun getMemberScope(): Any
}
