package descriptors

/** A declaration that carries annotations. */
interface AnnotatedDescriptor {
    val annotations: Any?
}
