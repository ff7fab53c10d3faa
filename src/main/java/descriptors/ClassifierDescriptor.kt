package descriptors

/** A declaration that can head a type: a class, a type alias or a type parameter. */
interface ClassifierDescriptor {
    fun typeConstructor(): TypeConstructor

    /** The declaration this one was copied or substituted from (itself when it is the original). */
    fun original(): ClassifierDescriptor?
}
