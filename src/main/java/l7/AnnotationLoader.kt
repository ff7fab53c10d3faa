package l7

/** Loads the annotations of declarations read from Kotlin metadata (what kotlin-reflect calls AnnotationLoader). */
interface v_2 {
    /** The annotations written on the type [proto], its names read with [nameResolver]. */
    fun this_(nameResolver: V6.ba, proto: T6.n_2): List<Any?>
}
