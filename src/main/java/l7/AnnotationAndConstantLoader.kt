package l7

/**
 * Loads annotations and constants of declarations read from Kotlin metadata (kotlin-reflect's
 * AnnotationAndConstantLoader).
 */
interface AnnotationAndConstantLoader : AnnotationLoader {
    /** The annotations written on the type parameter [proto], its names read with [nameResolver]. */
    fun loadTypeParameterAnnotations(proto: T6.TypeParameterProto, nameResolver: V6.NameResolver): List<Any?>
}
