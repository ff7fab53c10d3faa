package callables

import app.dispatch2.FunctionDescriptor
import app.names.Key

/** A class or package whose members are exposed as callables (functions and properties). */
interface DeclarationContainer {
    /** The constructors of the class (none for a package). */
    fun constructorDescriptors(): Collection<FunctionDescriptor>

    /** The functions named [name] among the members. */
    fun getFunctions(name: Key): Collection<FunctionDescriptor>
}
