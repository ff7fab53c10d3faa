package app.errors

/** Makes the error types that stand in for types that could not be resolved. */
object ErrorTypeFactory {
    @JvmStatic
    fun create(kind: ErrorTypeKind): ErrorType = ErrorType(kind)

    /** An error type whose message is [kind]'s debug message with [formatParams] filled in. */
    @JvmStatic
    fun create(kind: ErrorTypeKind, vararg formatParams: String): ErrorType = ErrorType(kind, *formatParams)
}

/** A type that could not be resolved, for the reason [kind] gives. */
class ErrorType(@JvmField val kind: ErrorTypeKind, vararg formatParams: String) {
    /** What went wrong, in words: the kind's debug message with the format parameters filled in. */
    @JvmField
    val debugMessage: String = kind.debugMessage.format(*formatParams)

    override fun toString(): String = "[Error type: $debugMessage]"
}
