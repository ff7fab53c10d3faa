package l7

/**
 * Loads annotations and constants of declarations read from Kotlin metadata (what kotlin-reflect
 * calls AnnotationAndConstantLoader).
 */
interface l_2 : v_2 {
    /** The annotations written on the type parameter [proto], its names read with [nameResolver]. */
    fun for_(proto: T6.M_2, nameResolver: V6.ba): List<Any?>
}
