package z6

import app.dispatch2.DeclarationDescriptor
import app.names.Key
import app.ui.lambda.ModuleDescriptor

/**
 * Makes the classes the JVM adds to the built-ins of [module] (what kotlin-reflect calls the JVM
 * built-in class descriptor factory): the Cloneable interface, placed in the declaration
 * [computeContainingDeclaration] computes for the module.
 */
class JvmBuiltInClassDescriptorFactory(
    @JvmField val module: ModuleDescriptor,
    @JvmField val computeContainingDeclaration: (ModuleDescriptor) -> DeclarationDescriptor
) {
    companion object {
        /** The name of the Cloneable interface. */
        @JvmField val CLONEABLE_NAME: Key = Key.identifier("Cloneable")
    }
}
