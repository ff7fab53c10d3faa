package app.errors

/** Why a type could not be resolved; [debugMessage] says it in words. */
enum class ErrorTypeKind(@JvmField val debugMessage: String) {
    UNMAPPED_ANNOTATION_TARGET_TYPE("Unknown type for an annotation target"),
    CANNOT_COMPUTE_ERASED_BOUND("Cannot compute erased upper bound of a type parameter `%s`"),
}
