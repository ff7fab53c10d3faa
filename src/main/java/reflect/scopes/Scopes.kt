package reflect.scopes

import reflect.context.LazyResolverContext
import reflect.structure.ReflectJavaMethod

/** The members of a Java class that count for Kotlin; [memberFilter] drops the rest. */
interface ClassMemberIndex {
    fun memberFilter(member: ReflectJavaMethod): Boolean
}

/** A Java class seen as a Kotlin class. */
interface JavaClassDescriptor {
    val context: LazyResolverContext
    val jClass: Any?

    /** The class this one is nested in, or null for a top-level class. */
    val outerDescriptor: Any?

    /** The scope of the members found in the class's own declaration. */
    val parentScope: Any?
}

/**
 * The member scope of the Java class [jClass] described by [ownerDescriptor]; [skipRefinement] is
 * set for nested classes, whose members their outer class already refines.
 */
class JavaClassMemberScope(
    val context: LazyResolverContext,
    val ownerDescriptor: JavaClassDescriptor,
    val jClass: Any?,
    val skipRefinement: Boolean,
    val mainScope: Any?,
)

/** A type parameter of a Java declaration, number [index] of [owner]'s parameters. */
class LazyTypeParameter(
    val context: LazyResolverContext,
    val javaTypeParameter: Any?,
    val index: Int,
    val owner: Any?,
)
