package l7

/** Loads the annotations of declarations read from Kotlin metadata (kotlin-reflect's AnnotationLoader). */
interface AnnotationLoader {
    /** The annotations written on the type [proto], its names read with [nameResolver]. */
    fun loadTypeAnnotations(nameResolver: V6.NameResolver, proto: T6.TypeProto): List<Any?>
}
