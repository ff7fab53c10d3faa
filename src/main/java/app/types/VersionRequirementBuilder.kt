package app.types

/**
 * A type as the type checker sees it after unwrapping (neither a lazy nor a deferred wrapper):
 * [target] is its constructor, whose declaration is a class, type alias or type parameter.
 */
abstract class VersionRequirementBuilder : Node() {
    abstract fun target(): SimpleType.Constructor
}
