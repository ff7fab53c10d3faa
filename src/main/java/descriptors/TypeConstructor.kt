package descriptors

import app.dispatch2.InlineElement
import app.types.SimpleType
import builtins.KotlinBuiltIns
import reflect.kotlintypes.KotlinType

/** The head of a type: its classifier and the types it directly extends. */
interface TypeConstructor : SimpleType.Constructor {
    fun supertypes(): Collection<KotlinType>

    fun declarationDescriptor(): ClassifierDescriptor?

    override fun declaration(): Any? = declarationDescriptor()

    /** The classifier, under the name the type utilities use. */
    fun descriptor(): ClassifierDescriptor? = declarationDescriptor()

    /** The type parameters of the classifier, in declaration order. */
    val parameters: List<InlineElement>

    /** The built-in classes of the module the classifier belongs to. */
    fun builtIns(): KotlinBuiltIns
}
