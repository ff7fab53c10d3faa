package scope

import descriptors.ClassDescriptor
import member.FunctionDecl

/**
 * The member scope of a class whose functions are given rather than read from code (what the
 * descriptors call a given-functions member scope): [declaredFunctions] are its own, the rest is
 * inherited from the supertypes of [containingClass].
 */
abstract class FunctionsScope(@JvmField val containingClass: ClassDescriptor) {
    /** The functions the class declares itself. */
    abstract fun declaredFunctions(): List<FunctionDecl>
}
