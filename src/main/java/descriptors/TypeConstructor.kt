package descriptors

import reflect.kotlintypes.KotlinType

/** The head of a type: its classifier and the types it directly extends. */
interface TypeConstructor {
    fun supertypes(): Collection<KotlinType>

    fun declarationDescriptor(): ClassifierDescriptor?

    /** The type parameters of the classifier, in declaration order. */
    val parameters: List<Any?>
}
