package annotations

import app.names.Key

/**
 * The argument names of the Java annotations that are read as their Kotlin counterparts.
 */
object AnnotationMapper {
    /** The message argument of a deprecation. */
    @JvmField
    val deprecatedName: Key = Key.identifier("message")

    /** The argument of a target annotation that lists the allowed targets. */
    @JvmField
    val targetAnnotation: Key = Key.identifier("allowedTargets")
}
