package app.types

/**
 * A type as the type checker sees it after unwrapping (neither a lazy nor a deferred wrapper):
 * [target] is its constructor, whose declaration is a class, type alias or type parameter.
 */
abstract class VersionRequirementBuilder : Node() {
    open fun target(): SimpleType.Constructor = getConstructor()

    /** Already unwrapped. */
    override fun builder(): VersionRequirementBuilder = this

    /** The same type with [newAttributes] in place of its attributes. */
    abstract fun replaceAttributes(newAttributes: BuiltOptions): VersionRequirementBuilder
}
