package z6

import app.dispatch2.DeclarationDescriptor
import app.names.Key
import app.ui.lambda.ModuleDescriptor

/**
 * Makes the classes the JVM adds to the built-ins of [if_] (what kotlin-reflect calls the JVM
 * built-in class descriptor factory): the Cloneable interface, placed in the declaration [for_]
 * computes for the module.
 */
class ja(@JvmField val if_: ModuleDescriptor, @JvmField val for_: (ModuleDescriptor) -> DeclarationDescriptor) {
    companion object {
        /** The name of the Cloneable interface. */
        @JvmField val goto_: Key = Key.identifier("Cloneable")
    }
}
